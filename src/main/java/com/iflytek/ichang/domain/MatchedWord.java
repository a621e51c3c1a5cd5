/*
 * Serializable value object for one matched word: a name, its type and three poster strings.
 * Equality and hashing use the name alone. Two words with the same name but a different type or
 * different posters are therefore equal, and a HashSet or HashMap keeps only one of them.
 */
package com.iflytek.ichang.domain;

import com.iflytek.ichang.interfaces.NotConfuseInter;

import java.io.Serializable;

/**
 * 命中结果单词
 */
public class MatchedWord implements NotConfuseInter, Serializable {

    /**
     * Fixed so that serialized instances can be read back as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -8771981041145490471L;

    /**
     * 属性内容
     */
    private String name;

    /**
     * 属性内容对应的类型
     */
    private String type;

    private String posterBig;

    private String posterMiddle;

    private String posterSmall;

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPosterBig() {
        return posterBig;
    }

    public void setPosterBig(String posterBig) {
        this.posterBig = posterBig;
    }

    public String getPosterMiddle() {
        return posterMiddle;
    }

    public void setPosterMiddle(String posterMiddle) {
        this.posterMiddle = posterMiddle;
    }

    public String getPosterSmall() {
        return posterSmall;
    }

    public void setPosterSmall(String posterSmall) {
        this.posterSmall = posterSmall;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Matches equals by hashing the name only: a null name gives 31 * 1 + 0 = 31, and any
        // other name gives 31 + name.hashCode().
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Compares exact classes, so an instance of a subclass is never equal to a MatchedWord.
        if (getClass() != obj.getClass()) return false;
        MatchedWord other = (MatchedWord) obj;
        // Two null names count as equal.
        if (name == null) {
            if (other.name != null) return false;
        } else if (!name.equals(other.name)) return false;
        return true;
    }

}

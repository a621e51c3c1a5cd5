/*
 * Turns raw protocol frames, received as byte arrays, into message objects: a registration
 * response, a notification, a bye message, and the responses to post and push-state requests.
 * Every frame parser reads the same fixed header. That header has a sequence number in bytes 4 to
 * 7 and, where present, a length in bytes 8 to 11, and each parser stamps its own fixed msgType.
 * Registration and notification frames carry a payload from which text fields are taken. The
 * payload is decrypted with DesCipher and the key from Config.getCachedKey only when
 * AoeUtils.hasAppKey reports a key, and is otherwise read as plain bytes. The methods never call
 * one another and share no state, so each is a stand-alone entry point; parseNotifyProperty
 * separately decodes a JSON property string for a given notification type.
 */
package com.cmcc.message.parser;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import com.cmcc.aoe.log.AoeLog;
import com.cmcc.aoe.model2.Config;
import com.cmcc.aoe.model2.DesCipher;
import com.cmcc.aoe.model2.HexUtil;
import com.cmcc.aoe.service.AoeUtils;

/**
 * Holds only static methods and no fields, so calls may come from any thread in any order without
 * affecting one another.
 */
public final class MessageParser {
    // / <summary>
    // / 注册首选应答消息(0x02)解析
    // / </summary>
    // / <param name="aMsgContent">待解析消息</param>
    public static ProtocolMessage parseRegisterResponse(byte[] aMsgContent) throws UnsupportedEncodingException {
        // Header fields come from fixed offsets, and the body is decrypted and scanned for TOKEN,
        // VERURL and HB lines only if its length checks pass. A failed check skips that step, and
        // the partly filled message is still returned, with no error code.
        AoeLog.info("AOEMSGPARSE", "parserRegRspMessage start" + ":aMsgContent=" + HexUtil.bytesToHex(aMsgContent));

        // 消息总长度
        int totalLength = aMsgContent.length;

        RegisterResponse msg = new RegisterResponse();
        msg.msgType = 2;

        // message sequence
        byte[] MSeqB = new byte[4];
        // The sequence lives in bytes 4 to 7, so at least nine bytes are required here; shorter
        // input leaves mseq unset.
        if (totalLength > 8) {
            for (int i = 0; i < MSeqB.length; i++) {
                MSeqB[i] = aMsgContent[i + 4];
            }
            msg.mseq = HexUtil.bytesToInt(MSeqB);
            AoeLog.debug("AOEMSGPARSE", "msg.mMSEQ = " + String.valueOf(msg.mseq));
        }

        // The length field occupies bytes 8 to 11 and the response code starts at byte 12, hence
        // the thirteen-byte minimum.
        if (totalLength > 12) {
            byte[] lengthB = new byte[4];
            for (int i = 0; i < lengthB.length; i++) {
                lengthB[i] = aMsgContent[i + 8];
            }
            int length = HexUtil.bytesToInt(lengthB);

            AoeLog.debug("AOEMSGPARSE", "length = " + String.valueOf(length));

            // The code is three bytes read as UTF-8 text and parsed as a decimal, so a length
            // below 32 leaves rspCode unset; non-digit bytes make Integer.valueOf throw
            // NumberFormatException, which is not caught here.
            if (length >= 32) {
                byte[] RspCodeB = new byte[3];
                for (int i = 0; i < RspCodeB.length; i++) {
                    RspCodeB[i] = aMsgContent[i + 12];
                }
                msg.rspCode = Integer.valueOf(new String(RspCodeB, "UTF-8"));
            }

            AoeLog.debug("AOEMSGPARSE", "msg.mRspCode = " + msg.rspCode);
            // 消息体长度 = 消息总长度 - 头错误码长度(16) - 协议头长度(16)
            int encryptedLen = length - 16 - 16;
            // The body starts at offset 44 (12 header bytes plus two 16-byte blocks), so the upper
            // bound keeps the copy inside the array; e.g. length 48 with a 60-byte frame gives
            // encryptedLen 16 and copies bytes 44 through 59, while a 59-byte frame would skip the
            // body.
            if (encryptedLen > 0 && encryptedLen <= totalLength - 12 - 16 - 16) {
                byte[] mEncryptedData = new byte[encryptedLen];
                for (int i = 0; i < mEncryptedData.length; i++) {
                    mEncryptedData[i] = aMsgContent[i + 12 + 16 + 16];
                }
                byte[] mDecryptedData = null;
                // Decryption runs only when an app key is present; on any exception mDecryptedData
                // stays null and the body is ignored, so the caller gets the header fields without
                // token, verUrl or hb.
                if (AoeUtils.hasAppKey()) {
                    try {
                        mDecryptedData = DesCipher.desDecrypt(
                                mEncryptedData, Config.getCachedKey());
                    } catch (Exception e) {
                        AoeLog.debug("AOEMSGCONSTRUCT", "postMsgContent: Exception");
                    }
                } else {
                    mDecryptedData = mEncryptedData;
                }
                if (mDecryptedData != null) {
                    String msgData = new String(mDecryptedData, "UTF-8");
                    AoeLog.debug("AOEMSGPARSE", "decryptData msgData= " + msgData);

                    // The body is CRLF-separated key and value lines; empty lines and lines
                    // without a colon are skipped, keys are compared after trimming, unknown keys
                    // are ignored, and a repeated key overwrites the earlier value.
                    String[] lines = msgData.split("\r\n");

                    if (lines != null && lines.length > 0) {
                        for (int i = 0; i < lines.length; i++) {
                            String line = lines[i];
                            if (line.length() > 0) {
                                // split(":") drops trailing empty strings, so "TOKEN:" yields a
                                // single element, fails the length check and leaves token
                                // unchanged.
                                String[] keyAndValue = line.split(":");
                                if (keyAndValue != null && keyAndValue.length > 1) {
                                    if (keyAndValue[0].trim().equals("TOKEN")) {
                                        msg.token = keyAndValue[1].trim();
                                        AoeLog.debug("AOEMSGPARSE", "msg.mToken = " + msg.token);
                                    }
                                    if (keyAndValue[0].trim().equals("VERURL")) {
                                        msg.verUrl = keyAndValue[1].trim();
                                        AoeLog.debug("AOEMSGPARSE", "msg.mVerUrl = "
                                                + msg.verUrl);
                                    }
                                    if (keyAndValue[0].trim().equals("HB")) {
                                        msg.hb = keyAndValue[1].trim();
                                        AoeLog.debug("AOEMSGPARSE", "msg.mHB = " + msg.hb);
                                    }

                                }
                            }

                        }
                    }

                }

            }

        }

        AoeLog.info("AOEMSGPARSE", "parserRegRspMessage end");
        return msg;

    }

    // / <summary>
    // / parse notification message property
    // / </summary>
    // / <param name="aNotifyType">type of notification</param>
    // / <param name="aProperty">JSON string of property</param>
    public static NotifyProperty parseNotifyProperty(int aNotifyType, String aProperty)
            throws UnsupportedEncodingException {
        // Type 6 carries only a Base64 URL, while every other type carries display fields plus
        // type-specific extras. Any JSONException, including a missing required key, makes the
        // whole result null rather than a partly filled object; Base64 decoding errors are not
        // caught here.
        AoeLog.info("AOEMSGPARSE", "parseNotiMsgProperty start");
        NotifyProperty property = new NotifyProperty();
        try {
            // Malformed JSON text throws here and lands in the catch, so the method returns null.
            JSONObject jsonObj = new JSONObject(aProperty);
            switch (aNotifyType) {
                // Type 6 reads nothing but "URL"; display, sound, vibrate and title keep the
                // defaults of NotifyProperty.
                case 6:
                    byte[] referURLB = Base64.decode(jsonObj.getString("URL"),
                            Base64.DEFAULT);
                    property.url = new String(referURLB, "UTF-8");
                    AoeLog.debug("AOEMSGPARSE", "property.mUrl = " + property.url);

                    break;
                default:
                    // optInt yields 0 when "msgtype" is absent, which selects the text branch
                    // below.
                    property.displayType = jsonObj.optInt("msgtype");//该字段可有可无
                    // In mode 1 "image" is required, since getString throws if it is absent, but
                    // an empty decode leaves imageUrl unset; in every other mode "Text" is
                    // required instead.
                    if (property.displayType == 1) { // 图片模式
                        byte[] imgeB = Base64.decode(jsonObj.getString("image"),
                                Base64.DEFAULT);
                        if (imgeB != null && imgeB.length > 0) {
                            property.imageUrl = new String(imgeB, "UTF-8");
                            AoeLog.debug("AOEMSGPARSE", "property.mImage = "
                                    + property.imageUrl);
                        }
                    } else {
                        byte[] textB = Base64.decode(jsonObj.getString("Text"),
                                Base64.DEFAULT);
                        property.tickerText = new String(textB, "UTF-8");
                        AoeLog.debug("AOEMSGPARSE", "property.mText = " + property.tickerText);
                    }
                    // Both flags are required; a missing or unconvertible value aborts the whole
                    // parse with a null result.
                    property.sound = jsonObj.getBoolean("isRing");
                    AoeLog.debug("AOEMSGPARSE", "property.mIsRing = " + property.sound);

                    property.vibrate = jsonObj.getBoolean("isVibrate");
                    AoeLog.debug("AOEMSGPARSE",
                            "property.mIsVibrate = " + property.vibrate);

                    // This second switch on the same type adds type-specific fields after the
                    // common ones; any other type gets only the common fields.
                    switch (aNotifyType) {
                        case 3:
                            byte[] urlB = Base64.decode(jsonObj.getString("URL"),
                                    Base64.DEFAULT);
                            property.url = new String(urlB, "UTF-8");
                            AoeLog.debug("AOEMSGPARSE", "property.mUrl = " + property.url);

                            break;
                        case 4:
                            byte[] contentB = Base64.decode(jsonObj.getString("content"), Base64.DEFAULT);
                            property.content = new String(contentB, "UTF-8");
                            AoeLog.debug("AOEMSGPARSE",
                                    "property.mContent = " + property.content);

                            break;
                        case 2:
                            // optString returns an empty string when the key is absent, so
                            // openPage is then "" rather than null.
                            property.openPage = jsonObj.optString("openPage");//该字段可有可无
                            if (property.openPage != null) {
                                AoeLog.debug("AOEMSGPARSE",
                                        "property.mOpenPage = " + property.openPage);
                            }
                            break;
                    }
                    // "appname" is optional; when present and non-empty it is Base64-decoded into
                    // title, otherwise title keeps its default.
                    String appname = jsonObj.optString("appname");
                    if (appname != null && appname.length() > 0) {
                        byte[] appNameB = Base64.decode(appname, Base64.DEFAULT);
                        property.title = new String(appNameB, "UTF-8");
                        AoeLog.debug("AOEMSGPARSE", "property.mAppName = "
                                + property.title);
                    }
                    break;
            }

        } catch (JSONException e) {
            // Null is the failure signal to the caller, and no partially filled property escapes.
            property = null;
            e.printStackTrace();
            AoeLog.error("AOEMSGPARSE", "Parse noti msg property error, e: " + e);
        }

        AoeLog.info("AOEMSGPARSE", "parseNotiMsgProperty end");
        return property;
    }

    /**
     * Returns early with resultCode 401 (too short or undecryptable), 403 (wrong version), 407
     * (bad payload length) or 408 (unusable Deliver-Type); only a complete pass sets 200. The
     * payload is text: header lines of a name, two separator characters and a value, then a blank
     * line, then content.
     */
    public static NotifyMessage parseNotifyMessage(byte[] aMsgContent)
            throws UnsupportedEncodingException {
        AoeLog.info("AOEMSGPARSE", "parserNotifyMessage start" + ":aMsgContent="
                + HexUtil.bytesToHex(aMsgContent));

        // 消息总长度
        int totalLength = aMsgContent.length;

        NotifyMessage msg = new NotifyMessage();
        msg.msgType = 5;

        // Guarantees the fixed 12-byte header can be read before any offset into it is used.
        if (totalLength < 13) {
            msg.resultCode = 401;
            AoeLog.error("AOEMSGPARSE", "parserNotifyMessage error: STRUCTURE INVALIDE");
            return msg;
        }

        //protocol version
        if (aMsgContent[0] != 1 || aMsgContent[1] != 0 || aMsgContent[2] != 0) {
            // Bytes 0 to 2 must be 1, 0 and 0; byte 3 is never checked.
            msg.resultCode = 403;
            AoeLog.error("AOEMSGPARSE", "parserNotifyMessage error: VERSION WRONG");
            return msg;
        }

        // message sequence
        byte[] MSeqB = new byte[4];
        for (int i = 0; i < MSeqB.length; i++) {
            MSeqB[i] = aMsgContent[i + 4];
        }
        msg.mseq = HexUtil.bytesToInt(MSeqB);
        AoeLog.debug("AOEMSGPARSE", "msg.mMSEQ=" + String.valueOf(msg.mseq));

        byte[] encryptedDataLenB = new byte[4];
        for (int i = 0; i < encryptedDataLenB.length; i++) {
            encryptedDataLenB[i] = aMsgContent[i + 8];
        }
        int encryptedDataLen = HexUtil.bytesToInt(encryptedDataLenB);

        AoeLog.debug("AOEMSGPARSE", "parserNotifyMessage totalLen: " + totalLength);
        AoeLog.debug("AOEMSGPARSE", "parserNotifyMessage encryptedDataLen: "
                + encryptedDataLen);

        // Rejects negative or oversized lengths before allocating, so the copy from offset 12
        // never runs past the array; e.g. a 40-byte frame accepts lengths 0 to 28, and length 0
        // yields an empty payload.
        if (encryptedDataLen < 0 || encryptedDataLen > totalLength - 12) {
            msg.resultCode = 407;
            AoeLog.error("AOEMSGPARSE",
                    "parserNotifyMessage error: CONTENT LENGTH OVERFLOW");
            return msg;
        }

        byte[] mEncryptedData = new byte[encryptedDataLen];
        for (int i = 0; i < mEncryptedData.length; i++) {
            mEncryptedData[i] = aMsgContent[i + 12];
        }

        byte[] mDecryptedData = null;
        // Unlike the registration parser, a decryption exception here aborts the parse with 401
        // instead of silently dropping the body.
        if (AoeUtils.hasAppKey()) {
            try {
                mDecryptedData = DesCipher.desDecrypt(mEncryptedData, Config.getCachedKey());
            } catch (Exception e) {
                AoeLog.debug("AOEMSGCONSTRUCT", "NotifyMsgContent: Exception");
                msg.resultCode = 401;
                AoeLog.error("AOEMSGPARSE", "parserNotifyMessage error: STRUCTURE INVALIDE");
                return msg;
            }
        } else {
            mDecryptedData = mEncryptedData;
        }
        String msgData = new String(mDecryptedData, "UTF-8");
        AoeLog.debug("AOEMSGPARSE", "msgData =" + msgData);

        String msgHead = null;
        // message content start flag
        int bodyflag = msgData.indexOf("\r\n\r\n");
        if (bodyflag < 0) {
            msgHead = msgData;
        } else {
            // Keeping bodyflag + 1 leaves the first '\r' of the separator in msgHead, so the last
            // header line has no CRLF and the fallback end index length() - 1 drops that '\r'.
            // Example: "MSGID: 7\r\n\r\nbody" gives bodyflag 8, msgHead "MSGID: 7\r", lineEndIdx 8
            // and msgId "7".
            msgHead = msgData.substring(0, bodyflag + 1); // 取回车换行前的整个部分
        }

        // SRC
        int index = msgHead.indexOf("SRC");
        // Each header is found by the first occurrence of its name anywhere in msgHead, and its
        // value starts after the name plus two separator characters; an absent header leaves its
        // field unset.
        if (index != -1) {

            int lineEndIdx = msgHead.indexOf("\r\n", index);
            if (lineEndIdx == -1) {
                lineEndIdx = msgHead.length() - 1;
            }

            // 兼容错误格式SRC:APPID=<appid>
            if (msgHead.substring(index, lineEndIdx).indexOf("APPID=") != -1) {
                AoeLog.debug("AOEMSGPARSE", "msgData contain appid=");
                // When "APPID=" appears on the SRC line its six characters are skipped too; e.g.
                // "SRC: APPID=abc" starts the value at index + 11, and "SRC: abc" at index + 5.
                msg.src = msgHead.substring(index + 3 + 6 + 1 + 1, lineEndIdx);
            } else {
                msg.src = msgHead.substring(index + 3 + 0 + 1 + 1, lineEndIdx);
            }
            AoeLog.debug("AOEMSGPARSE", "msg.mSRC=" + msg.src);
        }

        // SrcSP
        index = msgHead.indexOf("SrcSP");
        if (index != -1) {

            int lineEndIdx = msgHead.indexOf("\r\n", index);
            if (lineEndIdx == -1) {
                lineEndIdx = msgHead.length() - 1;
            }

            // 兼容错误格式SrcSP:SPID=<spid>
            if (msgHead.substring(index, lineEndIdx).indexOf("SPID=") != -1) {
                AoeLog.debug("AOEMSGPARSE", "msgData contain SPID=");
                // Same scheme as SRC, with the five-character name and an optional five-character
                // "SPID=" prefix.
                msg.srcSp = msgHead.substring(index + 5 + 5 + 1 + 1, lineEndIdx);
            } else {
                msg.srcSp = msgHead.substring(index + 5 + 0 + 1 + 1, lineEndIdx);
            }
            AoeLog.debug("AOEMSGPARSE", "msg.mSrcSP=" + msg.srcSp);
        }

        // SPName
        index = msgHead.indexOf("SPName");
        if (index != -1) {

            int lineEndIdx = msgHead.indexOf("\r\n", index);
            if (lineEndIdx == -1) {
                lineEndIdx = msgHead.length() - 1;
            }

            // 兼容错误格式
            if (msgHead.substring(index, lineEndIdx).indexOf("SPName=") != -1) {
                AoeLog.debug("AOEMSGPARSE", "msgData contain SPName=");
                // Here the optional prefix is the seven-character "SPName=", so that form's value
                // starts fifteen characters after the match.
                msg.spName = msgHead.substring(index + 6 + 7 + 1 + 1, lineEndIdx);
            } else {
                msg.spName = msgHead.substring(index + 6 + 0 + 1 + 1, lineEndIdx);
            }
            AoeLog.debug("AOEMSGPARSE", "msg.mSPName=" + msg.spName);
        }

        // DstAPPID
        index = msgHead.indexOf("DstAPPID");
        if (index != -1) {

            int lineEndIdx = msgHead.indexOf("\r\n", index);
            if (lineEndIdx == -1) {
                lineEndIdx = msgHead.length() - 1;
            }
            // No alternative format here; 8 is the length of "DstAPPID".
            msg.dstAppId = msgHead.substring(index + 8 + 1 + 1, lineEndIdx);
            AoeLog.debug("AOEMSGPARSE", "msg.mDstAPPID=" + msg.dstAppId);
        }

        // MsgId
        index = msgHead.indexOf("MSGID");
        if (index != -1) {

            int lineEndIdx = msgHead.indexOf("\r\n", index);
            if (lineEndIdx == -1) {
                lineEndIdx = msgHead.length() - 1;
            }
            // 5 is the length of "MSGID".
            msg.msgId = msgHead.substring(index + 5 + 1 + 1, lineEndIdx);
            AoeLog.debug("AOEMSGPARSE", "msg.mMsgId=" + msg.msgId);
        }

        // TaskId
        index = msgHead.indexOf("TaskId");
        if (index != -1) {

            int lineEndIdx = msgHead.indexOf("\r\n", index);
            if (lineEndIdx == -1) {
                lineEndIdx = msgHead.length() - 1;
            }
            // 6 is the length of "TaskId".
            msg.taskId = msgHead.substring(index + 6 + 1 + 1, lineEndIdx);
            AoeLog.debug("AOEMSGPARSE", "msg.mTaskId=" + msg.taskId);
        }

        // Content-Encoding
        index = msgHead.indexOf("Content-Encoding");
        if (index != -1) {

            int lineEndIdx = msgHead.indexOf("\r\n", index);
            if (lineEndIdx == -1) {
                lineEndIdx = msgHead.length() - 1;
            }
            // 16 is the length of "Content-Encoding"; the value is kept as text and is not applied
            // to the content here.
            msg.contentEncoding = msgHead.substring(index + 16 + 1 + 1, lineEndIdx);
            AoeLog.debug("AOEMSGPARSE", "msg.mContentEncoding=" + msg.contentEncoding);
        }

        // Deliver-Type
        index = msgHead.indexOf("Deliver-Type");
        if (index != -1) {

            int lineEndIdx = msgHead.indexOf("\r\n", index);
            if (lineEndIdx == -1) {
                lineEndIdx = msgHead.length() - 1;
            }
            // 12 is the length of "Deliver-Type".
            String mDeliverTypeStr = msgHead.substring(index + 12 + 1 + 1, lineEndIdx);
            try {
                // A non-numeric value is replaced by 0 in the catch below, so the next check
                // rejects it with 408 rather than the parse throwing.
                msg.deliverType = Integer.valueOf(mDeliverTypeStr);
            } catch (NumberFormatException e) {
                // deliver type非法
                msg.deliverType = 0;
                AoeLog.error("AOEMSGPARSE", "msg.mDeliverType is not correct, e:" + e);
            }
            AoeLog.debug("AOEMSGPARSE", "msg.mDeliverType=" + msg.deliverType);
        }
        if (msg.deliverType == 0) { // 错误value=0

            // Returns before Deliver-Property and content are read, so such a message carries only
            // the header fields found so far.
            msg.resultCode = 408;
            AoeLog.debug("AOEMSGPARSE", "Noti deliver type is not correct");
            return msg;
        }
        // Deliver-Property
        if (msg.deliverType != 1) { // 为1时不解析Deliver-Property

            // 16 in the offset below is the length of "Deliver-Property"; the value is kept as a
            // raw string, and only its length is logged.
            index = msgHead.indexOf("Deliver-Property");
            if (index != -1) {

                int lineEndIdx = msgHead.indexOf("\r\n", index);
                if (lineEndIdx == -1) {
                    lineEndIdx = msgHead.length() - 1;
                }
                msg.deliverProperty = msgHead.substring(index + 16 + 1 + 1, lineEndIdx);
                AoeLog.debug("AOEMSGPARSE", "msg.mDeliverProperty length="
                        + msg.deliverProperty.length());
            }
        }

        // Content
        if (bodyflag != -1) {
            // Content is everything after the four separator characters, with one trailing CRLF
            // removed; e.g. "body\r\n" becomes "body", while "body\r\n\r\n" keeps one CRLF.
            msg.content = msgData.substring(bodyflag + 4); // +4, 处理\r\n\r\n
            if (msg.content.endsWith("\r\n")) {
                msg.content = msg.content.substring(0, msg.content.length() - 2);
            }
            AoeLog.debug("AOEMSGPARSE", "msg.mContent= " + msg.content);
        }

        // Reached only after every early return has been passed, so 200 marks a fully parsed
        // notification.
        msg.resultCode = 200;

        AoeLog.info("AOEMSGPARSE", "parserNotifyMessage end");
        return msg;

    }

    /**
     * Bye frames must be exactly 12 bytes, the fixed header with no payload; only the version and
     * the sequence are read, bytes 8 to 11 are ignored, and no checked exception is declared.
     */
    public static ProtocolMessage parseByeMessage(byte[] aMsgContent) {
        AoeLog.info("AOEMSGPARSE", "parserByeMessage start" + ":aMsgContent="
                + HexUtil.bytesToHex(aMsgContent));

        // 消息总长度
        int totalLength = aMsgContent.length;

        ProtocolMessage msg = new ProtocolMessage();
        msg.msgType = 9;

        if (totalLength != 12) {
            msg.resultCode = 401;
            AoeLog.error("AOEMSGPARSE", "parserByeMessage error: STRUCTURE INVALIDE");
            return msg;
        }

        //protocol version
        if (aMsgContent[0] != 1 || aMsgContent[1] != 0 || aMsgContent[2] != 0) {
            msg.resultCode = 403;
            AoeLog.error("AOEMSGPARSE", "parserByeMessage error: VERSION WRONG");
            return msg;
        }

        // message sequence
        byte[] MSeqB = new byte[4];
        for (int i = 0; i < MSeqB.length; i++) {
            MSeqB[i] = aMsgContent[i + 4];
        }
        msg.mseq = HexUtil.bytesToInt(MSeqB);
        AoeLog.debug("AOEMSGPARSE", "msg.mMSEQ=" + String.valueOf(msg.mseq));

        AoeLog.info("AOEMSGPARSE", "parserByeMessage end");
        return msg;

    }

    /**
     * Same header handling as parseRegisterResponse without any body: mseq from bytes 4 to 7 for
     * frames over 8 bytes, and rspCode from three digit bytes at 12 to 14 when the length field is
     * at least 32; there is no version check and resultCode is never set.
     */
    public static ResponseMessage parsePostResponse(byte[] aMsgContent)
            throws UnsupportedEncodingException {
        AoeLog.info("AOEMSGPARSE", "parserPostRspMessage start" + ":aMsgContent="
                + HexUtil.bytesToHex(aMsgContent));

        // 消息总长度
        int totalLength = aMsgContent.length;

        ResponseMessage msg = new ResponseMessage();
        msg.msgType = 8;

        // message sequence
        byte[] MSeqB = new byte[4];
        if (totalLength > 8) {
            for (int i = 0; i < MSeqB.length; i++) {
                MSeqB[i] = aMsgContent[i + 4];
            }
            msg.mseq = HexUtil.bytesToInt(MSeqB);
            AoeLog.debug("AOEMSGPARSE", "msg.mMSEQ = " + String.valueOf(msg.mseq));
        }

        if (totalLength > 12) {
            byte[] lengthB = new byte[4];
            for (int i = 0; i < lengthB.length; i++) {
                lengthB[i] = aMsgContent[i + 8];
            }
            int length = HexUtil.bytesToInt(lengthB);
            AoeLog.debug("AOEMSGPARSE", "length = " + String.valueOf(length));

            if (length >= 32) {
                byte[] RspCodeB = new byte[3];
                for (int i = 0; i < RspCodeB.length; i++) {
                    RspCodeB[i] = aMsgContent[i + 12];
                }
                msg.rspCode = Integer.valueOf(new String(RspCodeB, "UTF-8"));
            }

            AoeLog.debug("AOEMSGPARSE", "msg.mRspCode = " + msg.rspCode);

        }

        AoeLog.info("AOEMSGPARSE", "parserPostRspMessage end");
        return msg;

    }

    /**
     * Identical to parsePostResponse except for msgType 12; a frame too short for a field leaves
     * that field unset, and the message is still returned.
     */
    public static ResponseMessage parsePushStateResponse(byte[] aMsgContent)
            throws UnsupportedEncodingException {
        AoeLog.info("AOEMSGPARSE", "parserPushStateRspMessage start" + ":aMsgContent="
                + HexUtil.bytesToHex(aMsgContent));

        // 消息总长度
        int totalLength = aMsgContent.length;

        ResponseMessage msg = new ResponseMessage();
        msg.msgType = 12;

        // message sequence
        byte[] MSeqB = new byte[4];
        if (totalLength > 8) {
            for (int i = 0; i < MSeqB.length; i++) {
                MSeqB[i] = aMsgContent[i + 4];
            }
            msg.mseq = HexUtil.bytesToInt(MSeqB);
            AoeLog.debug("AOEMSGPARSE", "msg.mMSEQ = " + String.valueOf(msg.mseq));
        }

        if (totalLength > 12) {
            byte[] lengthB = new byte[4];
            for (int i = 0; i < lengthB.length; i++) {
                lengthB[i] = aMsgContent[i + 8];
            }
            int length = HexUtil.bytesToInt(lengthB);
            AoeLog.debug("AOEMSGPARSE", "length = " + String.valueOf(length));

            if (length >= 32) {
                byte[] RspCodeB = new byte[3];
                for (int i = 0; i < RspCodeB.length; i++) {
                    RspCodeB[i] = aMsgContent[i + 12];
                }
                msg.rspCode = Integer.valueOf(new String(RspCodeB, "UTF-8"));
            }

            AoeLog.debug("AOEMSGPARSE", "msg.mRspCode = " + msg.rspCode);

        }

        AoeLog.info("AOEMSGPARSE", "parserPushStateRspMessage end");
        return msg;

    }

}

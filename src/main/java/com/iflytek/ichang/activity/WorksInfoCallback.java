/*
 * Handles the first response that loads a work into WorksDetailsActivity. A network error, an
 * empty body, a -200 status or any other failure shows a toast and finishes the activity. A valid
 * body is shown, and for chorus songs the locally stored author record is refreshed from the
 * work's fields. A valid body that arrives after the activity started finishing is dropped without
 * effect.
 */
package com.iflytek.ichang.activity;

import com.alibaba.fastjson.JSON;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.FirstResultCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.service.PlayBroadcaster;
import com.iflytek.ichang.utils.AppComponents;
import com.iflytek.ichang.utils.ToastUtil;

final class WorksInfoCallback
        implements FirstResultCallback {
    final WorksDetailsActivity activity;

    WorksInfoCallback(WorksDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, HttpResponse response) {
        // On a transport error the response is not read at all.
        if (error != null) {
            ToastUtil.showShortToast("请检查你的网络,稍后重试!");
            activity.finish();
        }
        else {
            if (response.result.isSuccess()) {
                WorksInfo worksInfo = response.result.getBody(WorksInfo.class);
                // A null body finishes the activity even if it is already finishing; a non-null
                // body is ignored in that case.
                if ((worksInfo == null) || (activity.isFinishing())) {
                    if (worksInfo == null) {
                        ToastUtil.showShortToast("乐乐有点忙,稍后重试!");
                        activity.finish();
                    }
                } else {
                    activity.showWorksInfo(worksInfo);
                    activity.showContent();
                    if("chorus_song".equals(worksInfo.opusType))
                    {
                        // keep the cached author info in sync with the work's author data
                        BaseUserInfo userInfo = AppComponents.dataManager.findById(BaseUserInfo.class, Integer.valueOf(worksInfo.uid));
                        if(userInfo != null)
                        {
                            boolean needUpdate = false;
                            // Logos are compared as their JSON text, since the cached record is
                            // given that string.
                            String logos = JSON.toJSONString(worksInfo.logos);

                            // Null values from the work never overwrite cached ones, and each
                            // field is copied only when it differs.
                            if (worksInfo.nickname != null)
                            {
                                if(!worksInfo.nickname.equals(userInfo.nickname))
                                {
                                    userInfo.nickname= worksInfo.nickname;
                                    needUpdate = true;
                                }
                            }
                            if (worksInfo.header != null)
                            {
                                if(!worksInfo.header.equals(userInfo.header))
                                {
                                    userInfo.header= worksInfo.header;
                                    needUpdate = true;
                                }
                            }
                            if (logos != null)
                            {
                                if(!logos.equals(userInfo.logos))
                                {
                                    userInfo.logos= logos;
                                    needUpdate = true;
                                }
                            }
                            if (worksInfo.gender != null)
                            {
                                if(!worksInfo.gender.equals(userInfo.gender))
                                {
                                    userInfo.gender= worksInfo.gender;
                                    needUpdate = true;
                                }
                            }
                            // The store is written at most once, and only when some field changed.
                            if(needUpdate) {
                                AppComponents.dataManager.update(userInfo);
                            }
                        }

                    }
                }

            }else if (response.result.status == -200) {
                // Status -200 means the work no longer exists, so any playback of its uuid is
                // stopped before the activity closes.
                PlayBroadcaster.getInstance();
                PlayBroadcaster.stopIfPlaying(activity.worksUuid);
                ToastUtil.showShortToast("该作品已不存在!");
                activity.finish();
            } else {
                ToastUtil.showShortToast("乐乐有点忙,稍后重试!");
                activity.finish();
            }
        }
    }
}

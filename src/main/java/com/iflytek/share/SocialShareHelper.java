/*
 * Drives one social SDK service to share text, music or video to a chosen platform or through the
 * share panel, and to authorize, deauthorize or fetch friends. A static reference count ties the
 * SDK's global setup to pending requests: initPlatforms registers the platform handlers only while
 * the count is zero and always increments it, and releaseShares decrements it and, on reaching
 * zero, clears the SDK's handler and platform maps, its listeners and several static fields.
 * Share, authorize and deauthorize calls run initPlatforms first and, except for SMS shares, hand
 * the SDK a listener wrapper from this package whose completion calls releaseShares. doShare
 * normalizes an image URL, builds platform content through buildContent, then posts, direct-shares
 * or opens the panel.
 */
package com.iflytek.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.open.d.s;
import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.impl.n;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.RenrenShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.LoadingDialog;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class SocialShareHelper {

    /**
     * Number of outstanding users of the SDK setup, shared by every instance; zero means nothing
     * is registered, so the next initPlatforms must configure all platforms again.
     */
    private static AtomicInteger refCount = new AtomicInteger(0);

    /**
     * Used for platform handlers, share images and every SDK call; QZone, QQ and the share panel
     * are only reached when it is an Activity.
     */
    Context context;

    UMSocialService socialService = null;

    public SocialShareHelper(Context context) {
        this.context = context;
        // handleActivityResult looks the service up with this same descriptor string; Douban,
        // email and Renren are then removed from this service's platform config.
        socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
        socialService.getConfig().removePlatform(SHARE_MEDIA.DOUBAN, SHARE_MEDIA.EMAIL, SHARE_MEDIA.RENREN);
    }

    /**
     * 在調用其他分享action後,可以調用此方法將引用計數重置為1並釋放資源.
     */
    public static void resetShares() {
        // Forcing the count to 1 lets the single release below reach zero and tear everything
        // down, e.g. a count of 3 left by unfinished requests becomes 1, then 0; at zero nothing
        // is done, so this method never drives the count negative.
        if (refCount.get() > 0) {
            refCount.set(1);
            releaseShares();
        }
    }

    /**
     * 釋放多次init后的資源.
     */
    static synchronized void releaseShares() {
        // Decrement first; only the call that takes the count to exactly zero performs the
        // teardown.
        refCount.decrementAndGet();
        if (refCount.get() == 0) {
            SocializeConfig socializeConfig = SocializeConfig.getSocializeConfig();
            // With the handler and platform maps and the listeners cleared, the next
            // initPlatforms, which runs setup only at count zero, has to register all of them
            // again.
            socializeConfig.getSsoHandlersMap().clear();
            socializeConfig.getPlatformMap().clear();
            socializeConfig.cleanListeners();
            // Static fields of SDK classes are set to null by reflection; a NoSuchField,
            // IllegalAccess or IllegalArgument exception is only printed and skips every later
            // step of this block.
            try {
                Field mContext = LoadingDialog.class.getDeclaredField("mContext");
                mContext.setAccessible(true);
                mContext.set(null, null);
                Field mProgressDialog = LoadingDialog.class.getDeclaredField("mProgressDialog");
                mProgressDialog.setAccessible(true);
                mProgressDialog.set(null, null);

                Field implField = n.class.getDeclaredField("d");
                implField.setAccessible(true);
                implField.set(null, null);

                Field tencentField = s.class.getDeclaredField("a");
                tencentField.setAccessible(true);
                Map<String, String> tencentMap = (Map<String, String>) implField.get(s.class);
                if (tencentMap != null) {
                    tencentMap.clear();
                } else {
                    tencentField.set(null, new HashMap<Object, Object>());
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // A release with no matching initPlatforms (count already 0) gives -1, skips the teardown
        // and is clamped back here, so the next initPlatforms still sees zero and configures.
        if (refCount.get() < 0) {
            refCount.set(0);
        }
    }

    public static void clearListeners() {
        // Drops only the SDK's registered listeners; the reference count and platform setup stay
        // as they are.
        SocializeConfig.getSocializeConfig().cleanListeners();
    }

    /**
     * 初始化各平臺的分享配置信息 該方法用於在進行分享操作時,初始化配置。<br/>
     * <p/>
     * 填平臺信息:<br/>
     * 1. 新浪微薄<br/>
     * 2. 騰訊微薄<br/>
     * 3. 手機短信直接發送短信<br/>
     * 4. 微信聊天和微信朋友圈<br/>
     * 5. QQ空間和QQ<br/>
     * 分別配置使用到的平臺和配置定義的各平臺參數信息<br/>
     */
    final synchronized void initPlatforms() {
        // Only the first user since the last teardown configures platforms; later calls just take
        // another reference, e.g. two overlapping shares move the count 0 to 1 with setup, then 1
        // to 2 without.
        if (refCount.get() == 0) {
            // Sina gets a platform entry and app support only when the SDK config does not already
            // have it; its SSO handler is added either way.
            if (socialService.getConfig().isConfigedInSDK(SHARE_MEDIA.SINA) == false) {
                // 添加新浪SSO授权
                com.umeng.socialize.bean.d info = new com.umeng.socialize.bean.d("sina");
                socialService.getConfig().getPlatformMap().put("sina", info);
                socialService.getConfig().supportAppPlatform(context, SHARE_MEDIA.SINA, "sina", false);
            }
            new SinaSsoHandler().addToSocialSDK();

            // 添加腾讯微博SSO授权
            socialService.getConfig().setSsoHandler(new TencentWBSsoHandler());

            // 添加QZone平台
            if (context instanceof Activity) {
                // QZone and QQ handlers need an Activity, so with a plain Context these two
                // platforms are never registered.
                QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) context, "YOUR_QQ_APP_ID",
                        "YOUR_QQ_APP_KEY");
                qZoneSsoHandler.addToSocialSDK();
            }

            // 添加QQ平台
            if (context instanceof Activity) {
                UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context, "YOUR_QQ_APP_ID",
                        "YOUR_QQ_APP_KEY");
                qqSsoHandler.addToSocialSDK();
            }

            // 添加短信
            SmsHandler smsHandler = new SmsHandler();
            smsHandler.addToSocialSDK();

            // 添加微信分享
            UMWXHandler wxHandler = new UMWXHandler(context, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
            // Token refresh is turned off only for the WeChat chat handler, not for the circle
            // handler below.
            wxHandler.setRefreshTokenAvailable(false);
            wxHandler.addToSocialSDK();

            // 添加微信朋友圈
            UMWXHandler wxCircleHandler = new UMWXHandler(context, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
            // Same app credentials as the chat handler, but setToCircle makes this the WeChat
            // circle target that buildContent fills as WEIXIN_CIRCLE.
            wxCircleHandler.setToCircle(true);
            wxCircleHandler.addToSocialSDK();

        }
        // Runs on every call, including the one that configured, so each initPlatforms must be
        // paired with exactly one releaseShares.
        refCount.incrementAndGet();
    }

    /**
     * 調整圖片大小.
     */
    private static Bitmap shrinkBitmap(Bitmap bmp) {
        // Null or recycled bitmaps give null; only an image wider or taller than 200 pixels is
        // rescaled, to exactly 200x200 without keeping its aspect ratio, e.g. 400x100 becomes
        // 200x200 while 150x120 is returned unchanged.
        if (bmp == null || bmp.isRecycled()) {
            bmp = null;
        } else if (bmp.getWidth() > 200 || bmp.getHeight() > 200) {
            bmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
        }
        return bmp;
    }

    /**
     * 設置分享內容並分享到指定平臺,platform為null時打開分享面板.
     * 圖片為URL時,將其尺寸參數調整為640x640.
     */
    private synchronized void doShare(SHARE_MEDIA platform, final int kind, final String mediaUrl, final String targetUrl,
                                      Object image, final String title, final String content, boolean toPlatform,
                                      SocializeListeners.SnsPostListener listener) {
        // Only URL images are rewritten; a Bitmap passes through here and is shrunk later where a
        // UMImage is built from it.
        if (image instanceof String) {
            int iWidth = 0;
            int iHeight = 0;
            String imageUrl = (String) image;
            try {
                // Collects the query after the first '?' of the trimmed, lowercased URL as
                // key/value pairs, so "W=" and "w=" are matched alike.
                Map<String, String> params = new HashMap<String, String>();
                if (imageUrl != null && !"".equals(imageUrl)) {
                    String query = null;
                    if (imageUrl != null) {
                        String lowerUrl = imageUrl.trim();
                        lowerUrl = lowerUrl.toLowerCase();
                        String[] parts = lowerUrl.split("[?]");
                        if (lowerUrl.length() > 1 && parts.length > 1 && parts[1] != null) {
                            query = parts[1];
                        }
                    }
                    if (query != null) {
                        String[] pairs = query.split("[&]");
                        for (String pair : pairs) {
                            String[] keyValue = pair.split("[=]");
                            if (keyValue.length > 1) {
                                params.put(keyValue[0], keyValue[1]);
                            } else {
                                if (keyValue[0] != "") {
                                    params.put(keyValue[0], "");
                                }
                            }
                        }
                    }
                }

                // Both keys must be present; a non-numeric value throws NumberFormatException,
                // which is caught below and leaves at least one of the sizes at zero.
                if (params.containsKey("w") && params.containsKey("h")) {
                    iWidth = Integer.valueOf(params.get("w"));
                    iHeight = Integer.valueOf(params.get("h"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Example: "a.jpg?w=100&h=80" becomes "a.jpg?w=640&h=640", while a URL already
            // carrying w=640 and h=640 is kept as it is.
            if (iWidth > 0 && iHeight > 0) {
                if (iWidth != 640 || iHeight != 640) {
                    // Everything after the first '?' is dropped, other query parameters included,
                    // and the part before it keeps its original letter case.
                    String[] arr = imageUrl.split("[?]");
                    if (arr != null && arr.length > 0) {
                        imageUrl = arr[0];
                        imageUrl += "?w=640&h=640";
                    }
                }
            } else {
                // A missing, zero or unparsable size appends the suffix to the URL as it stands,
                // e.g. "a.jpg" becomes "a.jpg?w=640&h=640".
                imageUrl += "?w=640&h=640";
            }
            image = imageUrl;
        }

        // The reference is taken before the SSO lookup below because handlers exist only after
        // setup.
        initPlatforms();
        // Panel mode (null platform) and any platform without a registered SSO handler count as
        // not installed.
        boolean clientInstalled = platform != null && socialService.getConfig().getSsoHandler(platform.getReqCode()) != null
                ? socialService.getConfig().getSsoHandler(platform.getReqCode()).isClientInstalled() : false;

        // 设置分享内容
        switch (kind) {
            // kind 0 is text, 1 music and 2 video; music or video with a null mediaUrl, or any
            // other kind, sets no share content at all.
            case 1: {
                if (mediaUrl != null) {
                    // Music sets its target URL and title only when they are non-null, whereas the
                    // video case sets both unconditionally.
                    UMusic m = new UMusic(mediaUrl);
                    if (targetUrl != null)
                        m.setTargetUrl(targetUrl);
                    if (title != null)
                        m.setTitle(title);
                    if (image != null) {
                        if (image instanceof Bitmap) {
                            m.setThumb(new UMImage(context, shrinkBitmap((Bitmap) image)));
                        } else if (image instanceof String) {
                            m.setThumb(new UMImage(context, (String) image));
                        }
                    }
                    // A null platform (panel mode) sets the content of every panel platform.
                    buildContent(platform, title, content, image, targetUrl, m);
                }
                break;
            }
            case 2: {
                if (mediaUrl != null) {
                    UMVideo m = new UMVideo(mediaUrl);
                    m.setTargetUrl(targetUrl);
                    m.setTitle(title);
                    if (image != null) {
                        if (image instanceof Bitmap) {
                            m.setThumb(new UMImage(context, shrinkBitmap((Bitmap) image)));
                        } else if (image instanceof String) {
                            m.setThumb(new UMImage(context, (String) image));
                        }
                    }
                    buildContent(platform, title, content, image, targetUrl, m);
                }
                break;
            }
            case 0: {
                buildContent(platform, title, content, image, targetUrl, null);
                break;
            }
            default:
                break;
        }

        // 短信分享时关闭提示
        if (SHARE_MEDIA.SMS == platform) {
            // SMS shares run with SDK toasts closed, and every other share reopens them so an
            // earlier SMS share does not leave them off.
            socialService.getConfig().closeToast();
        }else {
            socialService.getConfig().openToast();
        }

        // 是否直接分享到各自平台,如果为true,将直接跳转分享页面,如果为false将先鉴权
        if (platform == null) {
            // The panel takes no per-call listener, so the wrapper is registered on the service
            // instead; with a non-Activity context no panel opens.
            socialService.registerListener(new OpenShareListener(this, listener));
            if (context instanceof Activity) {
                socialService.openShare((Activity) context, false);
            }
        } else {
            if (!toPlatform) {
                // toPlatform is false for the share* methods and true for the directShare*
                // methods; SMS passes no listener, so neither a wrapper nor the caller's listener
                // is called back.
                socialService.postShare(context, platform, SHARE_MEDIA.SMS == platform ? null : new PostShareListener(this, listener));
            } else {
                socialService.directShare(context, platform, SHARE_MEDIA.SMS == platform ? null : new DirectShareListener(this, listener));
            }
        }

        // Sina shares and shares to an installed client keep the reference for their listener
        // wrapper to release; every other share, panel mode included, releases it here at once.
        if (!clientInstalled && platform != SHARE_MEDIA.SINA) {
            releaseShares();
        }

    }

    /**
     * Chooses the platform-specific content class, wrapping the music or video object where one
     * was given. SMS sets only the text and returns early; a null platform does this for each platform.
     */
    private void buildContent(SHARE_MEDIA platform, final String title, String content, Object image,
                              final String targetUrl, UMediaObject m) {
        if (platform == null) {
            // 分享面板：为面板上的每个平台分别设置内容
            for (SHARE_MEDIA each : new SHARE_MEDIA[] { SHARE_MEDIA.SMS, SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT,
                    SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.RENREN }) {
                buildContent(each, title, content, image, targetUrl, m);
            }
            return;
        }
        // Stays null for platforms without a case below, such as DOUBAN, in which case nothing is
        // set.
        BaseShareContent sc = null;
        switch (platform) {
            case SMS: {
                SmsShareContent contentSMS = new SmsShareContent(content);
                socialService.setShareMedia(contentSMS);
                return;

            }
            case SINA:
                if (m != null) {
                    if (m instanceof UMusic) {
                        sc = new SinaShareContent((UMusic) m);
                    } else {
                        if (m instanceof UMVideo) {
                            sc = new SinaShareContent((UMVideo) m);
                        } else
                            sc = new SinaShareContent();
                    }
                } else {
                    sc = new SinaShareContent();
                }

                break;
            case TENCENT:
                if (m != null) {
                    if (m instanceof UMusic) {
                        sc = new TencentWbShareContent((UMusic) m);
                    } else {
                        if (m instanceof UMVideo) {
                            sc = new TencentWbShareContent((UMVideo) m);
                        } else
                            sc = new TencentWbShareContent();
                    }
                } else {
                    sc = new TencentWbShareContent();
                }
                break;
            case WEIXIN_CIRCLE: {
                if (m != null) {
                    if (m instanceof UMusic) {
                        sc = new CircleShareContent((UMusic) m);
                    } else {
                        if (m instanceof UMVideo) {
                            sc = new CircleShareContent((UMVideo) m);
                        } else
                            sc = new CircleShareContent();
                    }
                } else {
                    sc = new CircleShareContent();
                }
                break;
            }
            case WEIXIN: {
                if (m != null) {
                    if (m instanceof UMusic) {
                        sc = new WeiXinShareContent((UMusic) m);
                    } else {
                        if (m instanceof UMVideo) {
                            sc = new WeiXinShareContent((UMVideo) m);
                        } else
                            sc = new WeiXinShareContent();
                    }
                } else {
                    sc = new WeiXinShareContent();
                }
                break;
            }
            case QZONE: {
                if (m != null) {
                    if (m instanceof UMusic) {
                        sc = new QZoneShareContent((UMusic) m);
                    } else {
                        if (m instanceof UMVideo) {
                            sc = new QZoneShareContent((UMVideo) m);
                        } else
                            sc = new QZoneShareContent();
                    }
                } else {
                    sc = new QZoneShareContent();
                }
                break;
            }
            case QQ: {
                if (m != null) {
                    if (m instanceof UMusic) {
                        sc = new QQShareContent((UMusic) m);
                    } else {
                        if (m instanceof UMVideo) {
                            sc = new QQShareContent((UMVideo) m);
                        } else
                            sc = new QQShareContent();
                    }
                } else {
                    sc = new QQShareContent();
                }
                break;
            }
            case RENREN: {
                // Renren never receives the music or video object, only the common image, title,
                // text and link set below.
                sc = new RenrenShareContent();
                break;
            }
            default:
                break;
        }

        if (sc != null) {
            if (image != null) {
                // A Bitmap is shrunk to at most 200x200 first; image objects of any other type are
                // ignored.
                if (image instanceof Bitmap) {
                    sc.setShareImage(new UMImage(context, shrinkBitmap((Bitmap) image)));
                } else if (image instanceof String) {
                    sc.setShareImage(new UMImage(context, (String) image));
                }
            }
            // For WEIXIN_CIRCLE the content text becomes the title and the body is a single space,
            // so the title argument is unused there.
            if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                sc.setTitle(content);
                sc.setShareContent(" ");
            } else {
                sc.setTitle(title);
                sc.setShareContent(content);
            }

            sc.setTargetUrl(targetUrl);
            // In panel mode this runs once per platform in loop order, from SMS to RENREN, each
            // time with a new content object.
            socialService.setShareMedia(sc);
        }
    }

    public final void shareText(SHARE_MEDIA platform, String title, String content, final Object image, final String targetUrl,
                                SocializeListeners.SnsPostListener mShareListener) {
        // Shares text with an optional image and link; a null platform opens the panel, otherwise
        // postShare is used.
        doShare(platform, 0, null, targetUrl, image, title, content, false, mShareListener);
    }

    public final void shareMusic(SHARE_MEDIA platform, String musicUrl, String targetUrl, Object image, String title, String content,
                                 SocializeListeners.SnsPostListener mShareListener) {
        // Uses postShare; a null musicUrl sets no content before the share starts.
        doShare(platform, 1, musicUrl, targetUrl, image, title, content, false, mShareListener);
    }

    public final void directShareMusic(SHARE_MEDIA platform, String musicUrl, String targetUrl, Object image, String title,
                                       String content, SocializeListeners.SnsPostListener mShareListener) {
        // Same as shareMusic but sends through directShare instead of postShare.
        doShare(platform, 1, musicUrl, targetUrl, image, title, content, true, mShareListener);
    }

    public final void shareVideo(SHARE_MEDIA platform, String videoUrl, String targetUrl, Object image, String title, String content,
                                 SocializeListeners.SnsPostListener mShareListener) {
        // Video has only this postShare form; a null videoUrl sets no content before the share
        // starts.
        doShare(platform, 2, videoUrl, targetUrl, image, title, content, false, mShareListener);
    }

    public final void directShareText(SHARE_MEDIA platform, String title, String content, final Object image, final String targetUrl,
                                      SocializeListeners.SnsPostListener mShareListener) {
        // Same as shareText but sends through directShare instead of postShare.
        doShare(platform, 0, null, targetUrl, image, title, content, true, mShareListener);
    }

    /**
     * 取消註冊一個回調監聽器
     */
    public final void unregisterListener(CallbackConfig.ICallbackListener listener) {
        socialService.unregisterListener(listener);
    }

    public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
        // Delegates to the SDK's OauthHelper; it neither configures platforms nor touches the
        // reference count.
        return OauthHelper.isAuthenticated(context, platform);
    }


    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Static so an Activity can forward onActivityResult without a helper; the request code
        // selects a registered SSO handler, nothing happens when none matches, and any exception
        // is only printed.
        try {
            UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
            UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 對一個平臺進行授權驗證
     *
     * @param platform 授權的平臺
     */
    public final synchronized void authorize(AuthCallback callback, SHARE_MEDIA platform) {
        // The reference taken here is released by AuthListener on error, cancel or completion; if
        // doOauthVerify throws, the exception is only printed.
        initPlatforms();
        try {
            socialService.doOauthVerify(context, platform, new AuthListener(this, callback));
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * 刪除平臺授權信息
     */
    public final synchronized void deleteAuthorization(SHARE_MEDIA platform) {
        initPlatforms();
        // DeleteAuthListener releases the reference taken above when the SDK reports completion.
        socialService.deleteOauth(context, platform, new DeleteAuthListener(this));
    }

    public final void fetchFriends(SocializeListeners.FetchFriendsListener listener, SHARE_MEDIA platform) {
        // Calls the SDK directly without initPlatforms, so it takes no reference and relies on
        // whatever platform setup is current.
        socialService.getFriends(context, listener, platform);

    }


}

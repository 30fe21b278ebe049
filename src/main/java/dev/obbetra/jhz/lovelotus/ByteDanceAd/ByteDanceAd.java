/*
 * Sets up the ad SDK and keeps one rewarded video loaded for the game, using the two shared fields
 * rewardVideoAd and isMoreAdCouldShow, which SDK callbacks write and the public methods read. The
 * constructor configures the SDK and starts the first load. Load callbacks store the ad, attach
 * its listeners and raise the flag once the video is cached. Callers should check isThereMoreAd
 * before showRewardVideoAd, because showing dereferences rewardVideoAd, which stays null until a
 * load delivers an ad.
 */
package dev.obbetra.jhz.lovelotus.ByteDanceAd;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Wraps one rewarded-video ad. It loads an ad on construction, reloads after each completed,
 * skipped or failed video, and reports reward outcomes to native code on the GL thread.
 */
public class ByteDanceAd
{
    private final String appId = "YOUR_APP_ID";
    private final String rewardAdId = "YOUR_REWARD_AD_ID";
    /**
     * rewardName and rewardCount go into every AdSlot; inside onRewardVerify the rewardName
     * parameter shadows this field.
     */
    private final String rewardName = "reward_ad";
    private final int rewardCount = 10;
    /**
     * Starts false, so isThereMoreAd reports false until the first load has cached a video. After
     * that it tracks the most recent load result, and showing an ad clears it.
     */
    private boolean isMoreAdCouldShow = false;

    private TTAdNative adNative;
    private TTRewardVideoAd rewardVideoAd;

    private Cocos2dxActivity mainActivity;

    /**
     * initAd must run first: initRewardVideoAd calls adNative, which only initAd creates.
     */
    public ByteDanceAd(Cocos2dxActivity mainActivity)
    {
        this.mainActivity = mainActivity;
        initAd();
        initRewardVideoAd();
    }

    public native void onByteDanceRewardVideoAdEvent(boolean isRewardSucceed);

    private void initAd()
    {
        Context appContext = mainActivity.getApplicationContext();

        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true) // 使用TextureView播放视频广告
                .appName("爱莲说") // App名称
                .titleBarTheme(1) // titlebar主题
                .allowShowNotify(true) // 是否显示下载通知
                .allowShowPageWhenScreenLock(false) // 屏幕锁定情况下是否可以显示落地页
                .debug(true) // 调试模式
                .directDownloadNetworkType(3, 4, 5) // 可以直接下载的网络类型
                .supportMultiProcess(true) // 是否支持多进程
                .asyncInit(true)
                .build();

        TTAdSdk.init(appContext, config);
        adNative = TTAdSdk.getAdManager().createAdNative(mainActivity.getApplicationContext());
    }

    /**
     * Each call builds a fresh AdSlot and a new load request; the callbacks use this name when
     * they fetch the next ad.
     */
    private void loadRewardVideo()
    {
        initRewardVideoAd();
    }

    private void initRewardVideoAd()
    {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(rewardAdId)
                .setSupportDeepLink(true) // 是否支持DeepLink
                .setAdCount(2) // 加载广告数量
                .setExpressViewAcceptedSize(100,100) // 模板渲染宽高
                .setImageAcceptedSize(1080,1920) // 图片尺寸
                .setRewardName(rewardName)
                .setRewardAmount(rewardCount)
                .setUserID("empty") // 用户id
                .setOrientation(1) // 设置横竖屏
                .build();

        // Loading is asynchronous: this returns at once, and the outcome arrives later through the
        // listener, which sets rewardVideoAd and the flag.
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener()
        {
            @Override
            public void onError(int code, String message)
            {
                // A failed load leaves rewardVideoAd at the previous, already shown ad or null, so
                // the flag is cleared to keep isThereMoreAd from offering it; no new load is
                // started here.
                isMoreAdCouldShow = false;
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd)
            {
                // Each successful load replaces the stored ad, and its listeners are attached
                // before anything can show it.
                rewardVideoAd = ttRewardVideoAd;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener()
                {
                    @Override
                    public void onAdShow()
                    {

                    }

                    @Override
                    public void onAdVideoBarClick()
                    {

                    }

                    @Override
                    public void onAdClose()
                    {

                    }

                    @Override
                    public void onVideoError()
                    {
                        // A video that fails to play is spent too, so the next one is loaded.
                        loadRewardVideo();
                    }

                    @Override
                    public void onVideoComplete()
                    {
                        // Completion only triggers the next load; the reward outcome is reported
                        // separately by onRewardVerify.
                        loadRewardVideo();
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName)
                    {
                        // The native callback is posted to the Cocos2d-x GL thread, where game
                        // code runs, rather than called from the SDK callback thread; rewardVerify
                        // is captured as an effectively final parameter.
                        mainActivity.runOnGLThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                onByteDanceRewardVideoAdEvent(rewardVerify);
                            }
                        });
                    }

                    @Override
                    public void onSkippedVideo()
                    {
                        // A skip requests the next ad and then reports false, so a skipped video
                        // never reports a reward.
                        loadRewardVideo();
                        mainActivity.runOnGLThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                onByteDanceRewardVideoAdEvent(false);
                            }
                        });
                    }
                });

                rewardVideoAd.setDownloadListener(new TTAppDownloadListener()
                {
                    @Override
                    public void onIdle()
                    {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName)
                    {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName)
                    {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName)
                    {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName)
                    {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName)
                    {

                    }
                });

            }

            @Override
            public void onRewardVideoCached()
            {
                // The flag rises only here, when the video is cached, not when onRewardVideoAdLoad
                // delivers the ad object.
                isMoreAdCouldShow = true;
            }
        });
    }

    public void showRewardVideoAd()
    {
        // The ad is spent once shown, so no more is offered until the next load caches a video.
        isMoreAdCouldShow = false;
        // The flag is cleared on the caller's thread before the show is posted to the Android UI
        // thread, so an immediate isThereMoreAd call already returns false.
        mainActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                rewardVideoAd.showRewardVideoAd(mainActivity);
            }
        });
    }

    public boolean isThereMoreAd()
    {
        // Returns false before the first cache, after a show and after a failed load, until
        // another load caches a video.
        return isMoreAdCouldShow;
    }
}

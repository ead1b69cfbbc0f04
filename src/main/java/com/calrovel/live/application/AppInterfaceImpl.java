/*
 * Sets up startup state for the app. initDir creates directories. initDB fills static lists on App
 * with fixed Chinese menu texts: report options, moderation actions, mute and live-ban durations,
 * and share templates. initThirdPlugin passes initDB to a four-thread pool, so the lists are
 * filled off the calling thread. initService starts a service with a given action, and destroy
 * does nothing.
 */
package com.calrovel.live.application;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppInterfaceImpl implements AppInterface {

    /**
     * Fixed pool of four threads, created with each instance; initThirdPlugin is the only code
     * here that submits work to it.
     */
    private ExecutorService pool = Executors.newFixedThreadPool(4);

    @Override
    public void initThirdPlugin(final Context context) {

        // initDB runs asynchronously, so the App lists may still be empty right after this
        // returns; the null package name and 0 version code are not read by initDB.
        pool.execute(new Runnable() {
            public void run() {
                initDB(context, null, 0);
            }
        });
    }

    @Override
    public void initDir(List<String> dirs) {
        // Each path is created along with any missing parent directories, and existing paths are
        // skipped; the result of mkdirs is not checked, so a failed creation goes unnoticed.
        for (String dir : dirs) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    @Override
    public void initDB(Context context, String packageName, int versionCode) {

        // Every list is only appended to, never cleared, so each call adds the same entries again
        // after any already present.
        App.repostItem.add("举报");
        App.repostItem.add("加入黑名单");

        String item1 = "不喜欢这个直播";
        String item2 = "色情违规直播";
        String item3 = "政治敏感直播";
        String item4 = "直播诈骗垃圾信息";
        App.repostList.add(item1);
        App.repostList.add(item2);
        App.repostList.add(item3);
        App.repostList.add(item4);


        // listReport receives the same four report reasons, in the same order, as repostList.
        App.listReport.add(item1);
        App.listReport.add(item2);
        App.listReport.add(item3);
        App.listReport.add(item4);

        String donot1 = "关闭直播间10分钟";
        String donot2 = "封号";
        String donot3 = "全站禁言";
        String donot4 = "禁言";
        String donot5 = "加入黑名单";
        String donot6 = "取消";
        App.listMore.add(donot1);
        App.listMore.add(donot2);
        App.listMore.add(donot3);
        App.listMore.add(donot4);
        App.listMore.add(donot5);
        App.listMore.add(donot6);

        String item5 = "永久禁言";
        String item6 = "120分钟禁言";
        String item7 = "60分钟禁言";
        String item8 = "30分钟禁言";
        String item9 = "10分钟禁言";
        App.listnospeaking.add(item5);
        App.listnospeaking.add(item6);
        App.listnospeaking.add(item7);
        App.listnospeaking.add(item8);
        App.listnospeaking.add(item9);

        String item10 = "60分钟禁播";
        String item11 = "30分钟禁播";
        String item12 = "10分钟禁播";
        String item13 = "解除禁播";
        App.listnoliving.add(item10);
        App.listnoliving.add(item11);
        App.listnoliving.add(item12);
        App.listnoliving.add(item13);

        // Each share template contains exactly one %s placeholder.
        App.listShare.add("奈何天生一副好皮囊，%s正在直播");
        App.listShare.add("看直播，轻松赚零花钱，%s正在直播");
        App.listShare.add("前方高能预警！！！%s正在直播");
        App.listShare.add("今天你来看我了吗？%s正在直播");
        App.listShare.add("大师今天帮我算了一卦，说命里缺你，%s正在直播");
    }

    /**
     * Builds an explicit Intent for the given service class, tags it with the action and starts it
     * through startService on the given context.
     */
    public void initService(Context context, Class<? extends Service> cls, String action) {
        Intent serviceIntent = new Intent(context, cls);
        serviceIntent.setAction(action);
        context.startService(serviceIntent);
    }

    @Override
    public void destroy() {
    }

}

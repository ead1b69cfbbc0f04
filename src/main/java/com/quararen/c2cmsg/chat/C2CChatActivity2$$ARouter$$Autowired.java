package com.quararen.c2cmsg.chat;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * What ARouter's annotation processor makes for C2CChatActivity2's @Autowired fields (no processor
 * runs in this build): each field takes the intent extra of its name when there is one.
 */
public class C2CChatActivity2$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        C2CChatActivity2 substitute = (C2CChatActivity2) target;
        android.content.Intent intent = substitute.getIntent();
        if (intent.hasExtra("chatId")) substitute.chatId = intent.getStringExtra("chatId");
        if (intent.hasExtra("username")) substitute.username = intent.getStringExtra("username");
        if (intent.hasExtra("fromUserAvter")) substitute.fromUserAvter = intent.getStringExtra("fromUserAvter");
    }
}

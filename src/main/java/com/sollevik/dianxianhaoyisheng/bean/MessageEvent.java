package com.sollevik.dianxianhaoyisheng.bean;

/** EventBus 事件: "start" = 开始朗读, 其它 = 停止 */
public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

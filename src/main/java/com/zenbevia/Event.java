package com.zenbevia;

public class Event {

    /**
     * 事件上报
     *
     * @param eventId    事件ID
     * @param eventName  事件名称, 没有传空字符串
     * @param eventValue 事件值, 没有传空字符串
     * @param totalTime  事件累计时间，单位秒
     */
    public static void onEvent(String eventId, String eventName, String eventValue, int totalTime) {
        // Asynchronous: this returns before the report is sent, and no result is passed back.
        DataRangers.eventTracking(eventId, eventName, eventValue, totalTime);
    }

    /**
     * 玩家行为上报
     * <br>{
     *     "data": [
     *         {
     *             "stranger": 1,
     *             "newUser": 0,
     *             "focus": 1
     *         }
     *     ]
     * }
     *
     * @param behaviorInfo
     */
    public static void uploadUserBehavior(String behaviorInfo) {
        // behaviorInfo is sent as a plain string value under "behaviorInfo", not parsed as JSON.
        DataRangers.uploadUserBehavior(behaviorInfo);
    }
}

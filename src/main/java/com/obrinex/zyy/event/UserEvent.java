package com.obrinex.zyy.event;

import com.obrinex.zyy.model.UnreadModel;

/**
 * EventBus event types about the signed-in user.
 */
public class UserEvent {

    /**
     * Posted when the server no longer knows the token, so the user must sign in again.
     */
    public static class loginEvent {
    }

    /**
     * Posted after the profile was saved, so screens showing it reload it.
     */
    public static class UserReload {
    }

    /**
     * Carries the latest unread counts.
     */
    public static class RefreshUnreadCount {
        private final UnreadModel unreadModel;

        public RefreshUnreadCount(UnreadModel unreadModel) {
            this.unreadModel = unreadModel;
        }

        public UnreadModel getUnreadModel() {
            return unreadModel;
        }
    }
}

package com.garrizo.libgame;

public final class R {
    public static final class drawable {
        public static final int ic_action_search=0x7f020000;
        public static final int ic_launcher=0x7f020001;
    }
    public static final class id {
        @SuppressWarnings("hiding")
        public static final int menu_settings=0x7f080001;
        @SuppressWarnings("hiding")
        public static final int relativeLayout=0x7f080000;
    }
    public static final class layout {
        @SuppressWarnings("hiding")
        public static final int main=0x7f030003;
        public static final int activity_cocos2dx=0x7f030001;
    }
    public static final class menu {
        public static final int activity_cocos2dx=0x7f070000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int hello_world=0x7f040001;
        public static final int menu_settings=0x7f040002;
        public static final int title_activity_cocos2dx=0x7f040003;
    }
    public static final class style {
        /** 
 Base application theme, dependent on API level. This theme is replaced
 by AppBaseTheme from res/values-vXX/styles.xml on newer devices.
    
        Theme customizations available in newer API levels can go in
        res/values-vXX/styles.xml, while customizations related to
        backward-compatibility can go here.
        
        Base application theme for API 11+. This theme completely replaces
        AppBaseTheme from res/values/styles.xml on API 11+ devices.
    
 API 11 theme customizations can go here.
    */
        public static final int AppBaseTheme=0x7f050001;
        /** 
        Application theme.
     All customizations that are NOT specific to a particular API-level can go here.
     */
        public static final int AppTheme=0x7f050000;
    }
}

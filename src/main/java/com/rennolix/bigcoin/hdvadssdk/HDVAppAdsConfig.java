/*
 * Holds the ad settings as a tree of plain objects: which network runs banners and popups, timing
 * and show flags, per-network keys, update prompt data, app info, a share link and a publish
 * value. HDVAppAdsConfigManager turns the whole tree into JSON with a default Gson and back, so
 * the field names here are the JSON keys, and renaming one changes what is saved and read. The ad
 * helpers read the AdColony and Pokkt keys from the key branch before they set up those networks.
 * The getters for the share link, the update title and the update description swap null for an
 * empty string; other object getters return null when a value was absent.
 */
package com.rennolix.bigcoin.hdvadssdk;

public class HDVAppAdsConfig {
    /**
     * Names the network chosen for banner and popup ads. isBannerAdmob and isPopupAdmob compare
     * these names against the literal "admob".
     */
    private AdsNetworkRun ads_network;
    private AdsConfig config;
    private AdsKey key;
    private AdsUpdate update;
    private AdsApps_info info_apps;
    private String link_share;
    /**
     * Stays 0 when the JSON has no publish value.
     */
    private int publish;

    public int getPublish() {
        return publish;
    }

    public void setPublish(int publish) {
        this.publish = publish;
    }

    /**
     * Replaces null with "" and stores it in the field, so callers need no null check and every
     * later call returns that same empty string.
     */
    public String getLink_share() {
        if(link_share == null){
            link_share = "";
        }
        return link_share;
    }

    public void setLink_share(String link_share) {
        this.link_share = link_share;
    }

    public AdsUpdate getUpdate() {
        return update;
    }

    public void setUpdate(AdsUpdate update) {
        this.update = update;
    }

    public AdsApps_info getInfo_apps() {
        return info_apps;
    }

    public void setInfo_apps(AdsApps_info info_apps) {
        this.info_apps = info_apps;
    }

    public AdsNetworkRun getAds_network() {
        return ads_network;
    }

    public void setAds_network(AdsNetworkRun ads_network) {
        this.ads_network = ads_network;
    }

    public AdsKey getKey() {
        return key;
    }

    public void setKey(AdsKey key) {
        this.key = key;
    }

    public AdsConfig getConfig() {
        return config;
    }

    public void setConfig(AdsConfig config) {
        this.config = config;
    }

    /**
     * The match is case-sensitive on the exact text "admob", so any other spelling, such as
     * "AdMob", gives false. It throws if ads_network or its banner is null, so call it only after
     * a config with this branch has been loaded.
     */
    public boolean isBannerAdmob() {
        return ads_network.getBanner().equals("admob");
    }

    public boolean isPopupAdmob() {
        return ads_network.getPopup().equals("admob");
    }

    /**
     * Walks config, then click_bonus, then its network name; each link must be non-null, or the
     * call throws.
     */
    public boolean isBonusAdmob() {
        return config.getClick_bonus().getAds_network().equals("admob");
    }

    /**
     * AdColonyUtils skips both setup and loading when either of these values is null or empty.
     */
    public class AdsAdColonyKeyItem {
        private String appid;
        private String zoneid;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getZoneid() {
            return zoneid;
        }

        public void setZoneid(String zoneid) {
            this.zoneid = zoneid;
        }
    }

    /**
     * AdPokktUtils.setup copies both values into its PokktConfig, and it stops without starting
     * the SDK when either one is null or empty.
     */
    public class AdsAdPokktKeyItem {
        private String appid;
        private String security;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getSecurity() {
            return security;
        }

        public void setSecurity(String security) {
            this.security = security;
        }
    }

    public class AdsApps_info {
        private String packagename;
        private String last_version;

        public String getPackagename() {
            return packagename;
        }

        public void setPackagename(String packagename) {
            this.packagename = packagename;
        }

        public String getLast_version() {
            return last_version;
        }

        public void setLast_version(String last_version) {
            this.last_version = last_version;
        }
    }

    /**
     * Int settings taken as-is from the JSON; nothing here checks a unit or a range, and missing
     * values stay 0. click_bonus picks the network for bonus clicks and is read by isBonusAdmob.
     */
    public class AdsConfig {
        private int offset_time_show_popup_ads_network;
        private int time_start_show_popup_ads_network;
        private int show_click_ads_bonus;
        private int show_rotate_bonus;
        private int show_view_ads;
        private int show_view_popup;
        private int show_like_facebook;
        private int show_sub_youtube;
        private int show_share_facebook;
        private AdsConfigClickBonus click_bonus;

        public int getOffset_time_show_popup_ads_network() {
            return offset_time_show_popup_ads_network;
        }

        public void setOffset_time_show_popup_ads_network(int offset_time_show_popup_ads_network) {
            this.offset_time_show_popup_ads_network = offset_time_show_popup_ads_network;
        }

        public int getTime_start_show_popup_ads_network() {
            return time_start_show_popup_ads_network;
        }

        public void setTime_start_show_popup_ads_network(int time_start_show_popup_ads_network) {
            this.time_start_show_popup_ads_network = time_start_show_popup_ads_network;
        }

        public int getShow_click_ads_bonus() {
            return show_click_ads_bonus;
        }

        public void setShow_click_ads_bonus(int show_click_ads_bonus) {
            this.show_click_ads_bonus = show_click_ads_bonus;
        }

        public int getShow_rotate_bonus() {
            return show_rotate_bonus;
        }

        public void setShow_rotate_bonus(int show_rotate_bonus) {
            this.show_rotate_bonus = show_rotate_bonus;
        }

        public int getShow_view_ads() {
            return show_view_ads;
        }

        public void setShow_view_ads(int show_view_ads) {
            this.show_view_ads = show_view_ads;
        }

        public int getShow_view_popup() {
            return show_view_popup;
        }

        public void setShow_view_popup(int show_view_popup) {
            this.show_view_popup = show_view_popup;
        }

        public int getShow_like_facebook() {
            return show_like_facebook;
        }

        public void setShow_like_facebook(int show_like_facebook) {
            this.show_like_facebook = show_like_facebook;
        }

        public int getShow_sub_youtube() {
            return show_sub_youtube;
        }

        public void setShow_sub_youtube(int show_sub_youtube) {
            this.show_sub_youtube = show_sub_youtube;
        }

        public int getShow_share_facebook() {
            return show_share_facebook;
        }

        public void setShow_share_facebook(int show_share_facebook) {
            this.show_share_facebook = show_share_facebook;
        }

        public AdsConfigClickBonus getClick_bonus() {
            return click_bonus;
        }

        public void setClick_bonus(AdsConfigClickBonus click_bonus) {
            this.click_bonus = click_bonus;
        }
    }

    public class AdsConfigClickBonus {
        private String ads_network;

        public String getAds_network() {
            return ads_network;
        }

        public void setAds_network(String ads_network) {
            this.ads_network = ads_network;
        }
    }

    /**
     * The admob and facebook entries share the banner/popup item shape, while the adcolony and
     * pokkt entries each have their own item type.
     */
    public class AdsKey {
        private AdsNetworkKeyItem admob;
        private AdsNetworkKeyItem facebook;
        private AdsAdColonyKeyItem adcolony;
        private AdsAdPokktKeyItem pokkt;

        public AdsNetworkKeyItem getAdmob() {
            return admob;
        }

        public void setAdmob(AdsNetworkKeyItem admob) {
            this.admob = admob;
        }

        public AdsNetworkKeyItem getFacebook() {
            return facebook;
        }

        public void setFacebook(AdsNetworkKeyItem facebook) {
            this.facebook = facebook;
        }

        public AdsAdColonyKeyItem getAdcolony() {
            return adcolony;
        }

        public void setAdcolony(AdsAdColonyKeyItem adcolony) {
            this.adcolony = adcolony;
        }

        public AdsAdPokktKeyItem getPokkt() {
            return pokkt;
        }

        public void setPokkt(AdsAdPokktKeyItem pokkt) {
            this.pokkt = pokkt;
        }
    }

    /**
     * Has the same two fields as AdsNetworkRun but is a separate type, used under AdsKey for admob
     * and facebook.
     */
    public class AdsNetworkKeyItem {
        private String banner;
        private String popup;

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getPopup() {
            return popup;
        }

        public void setPopup(String popup) {
            this.popup = popup;
        }
    }

    /**
     * The outer isBannerAdmob and isPopupAdmob compare these two strings with "admob".
     */
    public class AdsNetworkRun {
        private String banner;
        private String popup;

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getPopup() {
            return popup;
        }

        public void setPopup(String popup) {
            this.popup = popup;
        }
    }

    /**
     * The title and description getters default to "", while url, type and packagename may come
     * back null.
     */
    public class AdsUpdate {
        private int status;
        private int offset_show;
        private String title;
        private String description;
        private String url;
        private String type;
        private String packagename;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getOffset_show() {
            return offset_show;
        }

        public void setOffset_show(int offset_show) {
            this.offset_show = offset_show;
        }

        public String getTitle() {
            if(title == null){
                title = "";
            }
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            if(description == null){
                description = "";
            }
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPackagename() {
            return packagename;
        }

        public void setPackagename(String packagename) {
            this.packagename = packagename;
        }
    }
}

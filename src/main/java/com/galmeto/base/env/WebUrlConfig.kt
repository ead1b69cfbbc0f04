/*
 * Holds the addresses of the app's web and H5 game pages, each formed by appending a fixed path to
 * a host from EnvironmentConfig. Most entries are lazy, so the string is built once, on first
 * read, from whatever host value EnvironmentConfig holds at that moment. Later changes to the host
 * are not reflected in an entry that has already been read.
 */
package com.galmeto.base.env

/**
 * Being an object, this is a single shared instance. Its non-lazy properties are set when any
 * member is first accessed.
 */
object WebUrlConfig {

    val WEB_MALL by lazy { EnvironmentConfig.HOST_WEB_URL + "/mall/mallHome" }//寄售商城

    val WEB_LINK_US by lazy { EnvironmentConfig.HOST_WEB_URL + "/linkus" }//联系我们

    /**
     * An absolute address that does not use EnvironmentConfig, so it stays the same whichever host
     * is configured.
     */
    val LIVE_COVER_RULE = "http://cdn.static.example/201904/1548317084c90855.jpg"//封面要求

    val VIP_MEMBER by lazy { EnvironmentConfig.HOST_WEB_URL + "/vip" }

    val NOBLE_MEMBER by lazy { EnvironmentConfig.HOST_WEB_URL + "/noble" }

    val LUCKY_TOAST by lazy { EnvironmentConfig.HOST_WEB_URL + "/func/cashout" }

    val CASH_OUT by lazy { EnvironmentConfig.HOST_WEB_URL + "/mall/" }

    val CHARGE_MEMBER by lazy { EnvironmentConfig.HOST_WEB_URL + "/func/lucky" }

    val PK_RULE by lazy { EnvironmentConfig.HOST_WEB_URL + "/func/gameDesc" }

    val shareURL by lazy { EnvironmentConfig.HOST_WEB_URL + "/activity/webShareIcon" }

    val jxt by lazy { EnvironmentConfig.HOST_WEB_URL + "/dynamic/teamPage" }

    val newUserShare by lazy { EnvironmentConfig.HOST_WEB_URL + "/activity/horn" }

    val inviteButlersIndex by lazy { EnvironmentConfig.HOST_WEB_URL + "/callCenter/invite/index" }

    val getrulePic by lazy { EnvironmentConfig.HOST_WEB_URL + "/app/mine/comProtocol" }//直播协议

    val GET_COIN by lazy { EnvironmentConfig.HOST_WEB_URL + "/func/converttransform" }

    val GuildSilentTalk by lazy { EnvironmentConfig.HOST_WEB_URL + "/guild/forbidWord" }

    val GuildLevel by lazy { EnvironmentConfig.HOST_WEB_URL + "/guild/GrowLevelInfo" }//工会等级

    val userdiamond by lazy { EnvironmentConfig.HOST_WEB_URL + "/func2021/flowRechargePage" }

    /**
     * Unlike the lazy entries, this is computed during object initialisation, so it captures the
     * host as soon as any member of WebUrlConfig is touched. Being a var, callers can also
     * overwrite it at runtime.
     */
    var PAY_PAL = EnvironmentConfig.HOST_WEB_URL + "/func/recharge"

    val appPayToast by lazy { EnvironmentConfig.HOST_WEB_URL + "/app/payHeader" }

    val anchorTaskList by lazy { EnvironmentConfig.HOST_WEB_URL + "/guild/anchorCardsInfo" }

    val eggyGailv by lazy { EnvironmentConfig.HOST_WEB_URL + "/activity/five" }

    val eggyRule by lazy { EnvironmentConfig.HOST_WEB_URL + "/activity/description" }

    val goddessHistory by lazy { EnvironmentConfig.HOST_WEB_URL + "/activity/fiveWinners" }

    val breakEggIntroduce by lazy { EnvironmentConfig.HOST_WEB_URL + "/activity/prop" }

    val breakEggLog by lazy { EnvironmentConfig.HOST_WEB_URL + "/activity2.0/record" }

    val exchangeHammer by lazy { EnvironmentConfig.HOST_WEB_URL + "/activity2.0/exchange" }

    val yishi by lazy { EnvironmentConfig.HOST_WEB_URL + "/wheel/yiShi" }

    val breakEggLuck by lazy { EnvironmentConfig.HOST_WEB_URL + "/activity2.0/luckList" }

    val breakEggRule by lazy { EnvironmentConfig.HOST_WEB_URL + "/activity2.0/gameDesc" }

    val homePagePK by lazy { EnvironmentConfig.HOST_WEB_URL + "/activity/pk" }

    val privacysc by lazy { EnvironmentConfig.HOST_WEB_URL + "/body/protocol" }

    val lanprotocolsc by lazy { EnvironmentConfig.HOST_WEB_URL + "/body/language" }

    val anchorLevel by lazy { EnvironmentConfig.HOST_WEB_URL + "/func/levelUp" }

    val logout by lazy { EnvironmentConfig.HOST_WEB_URL + "/dynamic/closeAccount" }

    val changeCoin by lazy { EnvironmentConfig.HOST_WEB_URL + "/diamondRecharge" }

    val vipLevelGet by lazy { EnvironmentConfig.HOST_WEB_URL + "/body/userVipLevelShow" }

    val shareIndex by lazy { EnvironmentConfig.HOST_WEB_URL + "/share/index" }

    val inviteCode by lazy { EnvironmentConfig.HOST_WEB_URL + "/share/inviteCode" }

    val roomDetail by lazy { EnvironmentConfig.HOST_WEB_URL + "/share/broadcastDetail" }

    val cashIncome by lazy { EnvironmentConfig.HOST_WEB_URL + "/body/moneyFaq" }

    val vipLevel by lazy { EnvironmentConfig.HOST_WEB_URL + "/body/vipRules" }

    val buyFanCard by lazy { EnvironmentConfig.HOST_WEB_URL + "/flow/trumpetCard" }

    val kissRecord by lazy { EnvironmentConfig.HOST_WEB_URL + "/goddess/tasteList" }

    val goddessCard by lazy { EnvironmentConfig.HOST_WEB_URL + "/goddess" }

    val privacyscPhone by lazy { EnvironmentConfig.HOST_WEB_URL + "/aboutewan/phone" }

    val privacyscFile by lazy { EnvironmentConfig.HOST_WEB_URL + "/aboutewan/file" }

    val privacyscCamera by lazy { EnvironmentConfig.HOST_WEB_URL + "/aboutewan/camera" }

    val privacyscMai by lazy { EnvironmentConfig.HOST_WEB_URL + "/aboutewan/microphone" }

    val privacyscSite by lazy { EnvironmentConfig.HOST_WEB_URL + "/aboutewan/location" }

    val privacyscPhoto by lazy { EnvironmentConfig.HOST_WEB_URL + "/aboutewan/photo" }
    /**
     * Each path is joined directly to the host, so it keeps its leading slash to avoid running
     * into the host string.
     */
    val eightHour by lazy { EnvironmentConfig.HOST_WEB_URL + "/activity/free" }

    val bsGcReward by lazy { EnvironmentConfig.HOST_WEB_URL + "/activity/recharge" }

    val bsGoddessCard by lazy { EnvironmentConfig.HOST_WEB_URL + "/activity/cardBoost" }

    val pollenExchange by lazy { EnvironmentConfig.HOST_WEB_URL + "/activity/conversion" }


    /**
     * Game entries use HOST_GAME_URL rather than HOST_WEB_URL, so they can point at a different
     * server from the pages above.
     */
    val smashEggGameUrl by lazy { EnvironmentConfig.HOST_GAME_URL + "/com-kding-zs-break-egg/index.html" }

    val littleBeeGameUrl by lazy { EnvironmentConfig.HOST_GAME_URL + "/com-kding-zs-little-bee/index.html" }

    /**
     * The address already carries a query string, so any further parameters must be appended with
     * "&" rather than "?".
     */
    val singleDogGameUrl by lazy { EnvironmentConfig.HOST_GAME_URL + "/com-kding-zs-single-dog/index.html?is_free=0" }

    val threeCountriesGameUrl by lazy { EnvironmentConfig.HOST_GAME_URL + "/com-kding-zs-three-kingdoms/index.html" }

    /**
     * Starts as an empty string and is mutable; it holds an address only after something assigns
     * one.
     */
    var blindBoxGameUrl = ""//盲盒玩法

    val roomPkUrl by lazy { EnvironmentConfig.HOST_WEB_URL + "/activity/pk2022" }

    val goddessRewardUrl by lazy { EnvironmentConfig.HOST_WEB_URL + "/activity/reward2022" }

    /**
     * Like singleDogGameUrl, this already ends with "?is_free=0", so extra parameters must be
     * joined with "&".
     */
    val coinBattleGameUrl by lazy { EnvironmentConfig.HOST_GAME_URL + "/com-kding-zs-gold-coin-battle/index.html?is_free=0" }

    val fansList by lazy { EnvironmentConfig.HOST_WEB_URL + "/activity2023/fansList" }

    /**
     * Like every lazy entry here, this reads EnvironmentConfig.HOST_WEB_URL only on first access,
     * so that host must be set before this URL is first used.
     */
    val liveRule by lazy { EnvironmentConfig.HOST_WEB_URL + "/activity2023/liveRule" }
}

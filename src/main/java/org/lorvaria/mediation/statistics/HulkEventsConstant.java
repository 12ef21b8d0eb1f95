/*
 * Holds the integer event ids and the bundle keys shared by the event builders. Each key ends in a
 * suffix for the stored type: _s for strings, _l for long values, _d for doubles.
 */
package org.lorvaria.mediation.statistics;

public class HulkEventsConstant {
    public static final int XBI_HULK_CALL_SHOW_AD = 84024181;
    public static final int XBI_HULK_UNIT_REQUEST = 84030069;
    public static final int XBI_HULK_SOURCE_REQUEST = 84030325;
    public static final int XBI_HULK_EXPOSURE = 84018805;  //发起展示
    /**
     * Together with XBI_HULK_CLICKED, this is the only id for which BaseEvent.send runs
     * addExtraParams and ImpressionEvent adds its fallback creative fields.
     */
    public static final int XBI_HULK_IMPRESSION = 84029557;
    /**
     * ImpressionEvent writes this key with putInt, so readers must fetch it as an int.
     */
    public static final String XBI_HULK_IMPRESSION_AD_IMPRESS_CODE_INT = "ad_impress_code_l";           //code
    public static final String XBI_HULK_IMPRESSION_AD_IMPRESS_FAILED_MSG_STRING = "ad_impress_failed_msg_s";       //msg
    public static final int XBI_HULK_CLICKED = 84029813;
    /**
     * Written as "1" or "0" by the download, impression and unit request events, not only for
     * clicks; the unit request event adds it only on success.
     */
    public static final String XBI_HULK_CLICKED_IS_CACHE_ID_STRING = "from_cache_s";    //是否从cache中取
    public static final int XBI_HULK_CLOSED = 84020853;
    public static final int XBI_HULK_REWARD = 84021109;
    public static final int XBI_HULK_DOWNLOAD = 84020341;

    //通用
    public static final String XALEX_SESSON_ID_STRING = "sesson_id_s";                     //会话id string
    public static final String XALEX_ADPOS_ID_STRING = "adpos_id_s";                       //position id
    public static final String XALEX_TAKE_LONG = "take_l";                                 //耗时 long
    /**
     * Holds the caller's result code; a match against MediationErrorType.RESULT_0K decides whether
     * the success-only fields are added.
     */
    public static final String XALEX_RESULT_CODE_STRING = "result_code_s";                 //result code
    /**
     * Written as "1" or "0" only when the source request result code is the success code.
     */
    public static final String XBI_HULK_SOURCE_REQUEST_AD_SUCCESS_TYPE_STRING = "ad_success_type_s";
    public static final String XALEX_PLACEMENT_ID_STRING = "placement_id_s";
    public static final String XALEX_SOURCE_ID_STRING = "source_id_s";                         //平台标识AdOrder中
    /**
     * Filled from the parameter's load count by most builders, but from the ad order's cost by
     * SourceRequestEvent.
     */
    public static final String XALEX_PRIORITY_STRING = "priority_s";                 //placement cost 字段
    public static final String XALEX_AD_TYPE_STRING = "ad_type_s";                           //广告类型
    /**
     * Filled from the caller's errorInfo string by both source request events.
     */
    public static final String XALEX_THIRD_FAILED_RESULT_CODE_STRING = "third_failed_result_code_s";//三方错误码
    public static final String XALEX_AD_MEDIA_URL_STRING = "ad_media_url_s";                           //素材地址
    /**
     * ImpressionEvent fills this key and the next two from the ad parameter, then may overwrite
     * them at send time with resolved ad data.
     */
    public static final String XALEX_AD_CONTENT_STRING = "ad_content_s";                           //广告标题
    public static final String XALEX_AD_DESCRIPTION_STRING = "ad_description_s";                            //广告描述
    public static final String XBI_HULK_UNIT_REQUEST_MODEL_MANUFACTURE_STRING = "model_manufacture_s"; //手机生产商
    public static final String XBI_HULK_IMPRESSION_AD_CTA_TEXT_STRING = "ad_cta_text_s";                         //广告行动按钮文本
    public static final String XBI_HULK_IMPRESSION_AD_COMMENT_NUM_INT = "ad_comment_num_l";                        //广告评论数
    public static final String XBI_HULK_IMPRESSION_AD_BANNER_W_H_STRING = "ad_banner_w_h_s";                          //banner 图片的宽高
    public static final String XBI_HULK_IMPRESSION_AD_ICON_W_H_STRING = "ad_icon_w_h_s";                            //icon图片的宽高
    /**
     * Parsed with Double.parseDouble, so "4.5" is stored as 4.5 and text that does not parse
     * leaves the key out.
     */
    public static final String XBI_HULK_IMPRESSION_AD_SCORE_DOUBLE = "ad_score_d";                               //广告评分
    public static final String XBI_HULK_IMPRESSION_AD_APP_NAME_STRING = "ad_app_name_s";                           //应用广告的应用名称
    /**
     * Parsed with Integer.parseInt and stored via putInt; text that does not parse leaves the key
     * out.
     */
    public static final String XBI_HULK_IMPRESSION_AD_APP_SIZE_INT = "ad_app_size_l";                          //应用广告的app大小
    public static final String XBI_HULK_IMPRESSION_AD_DOWNLOAD_URL_STRING = "ad_download_url_s";                        //应用广告的下载链接
    public static final String XBI_HULK_IMPRESSION_AD_SOURCE_STRING = "ad_source_s";                               //广告的来源
    public static final String XBI_HULK_IMPRESSION_AD_PKG_NAME_STRING = "ad_pkg_name_s";                            //应用广告的包名
    public static final String XBI_HULK_IMPRESSION_AD_VIDEO_SIZE_INT = "ad_video_size_l";                          //视频大小
    public static final String XBI_HULK_IMPRESSION_AD_VIDEO_RESOLUTION_STRING = "ad_video_resolution_s";                    //视频分辨率
    public static final String XBI_HULK_IMPRESSION_AD_VIDEO_URL_STRING = "ad_video_url_s";                           //视频链接地址
    public static final String XBI_HULK_IMPRESSION_AD_VIDEO_DURATION_DOUBLE = "ad_video_duration_d";                     //视频时长
    public static final String XBI_HULK_IMPRESSION_AD_DEEP_LINK_URL_STRING = "ad_deep_link_url_s";                       //deeplink地址
    public static final String XBI_HULK_DOWNLOAD_DOWNLOAD_ACTION_STRING = "download_action_s";                       //下载
    public static final String XBI_HULK_IMPRESSION_AD_PHONE_NUM_STRING = "ad_phone_num_s";                            //广告电话
    public static final String XBI_HULK_IMPRESSION_AD_PRICE_DOUBLE = "ad_price_d";                                 //广告价格
    /**
     * This key and the OAID key are written only when DeviceIds returns a non-empty value.
     */
    public static final String XALEX_DID_STRING = "did_s";                                 //传递did
    public static final String XALEX_OAID_STRING = "oaid_s";
    /**
     * Written only for native ads, carrying the parameter's adCategory.
     */
    public static final String XBI_HULK_AD_TYPE_FLAG_STRING = "ad_type_flag_s";
    public static final String XBI_HULK_IMPRESSION_AD_VIDEO_COVER_URL_STRING = "ad_video_cover_url_s";                    //视频封面链接地址
    public static final String XBI_HULK_IMPRESSION_AD_VIDEO_COVER_W_H_STRING = "ad_video_cover_w_h_s";
}

/*
 * Plain data holder for one resolved ad, where every attribute is a public String field filled in
 * directly by callers. Sizes, scores, prices, durations and width/height pairs are all kept as
 * text, and nothing here parses or checks them. toString joins the fields into one debug line.
 */
package org.lorvaria.mediation.statistics.resolve;

public class ResolveAdData {
    public String adTitle;
    public String adDescription;
    public String adMediaUrl;
    public String adCATText;
    public String adBannerWidthHeight;
    public String adIconWidthHeight;
    public String adIconUrl;
    public String adScore;
    public String adCommentNum;
    public String adAppSize;
    public String adPrice;
    public String adPhoneNum;
    public String adSource;
    public String adDeepLinkUrl;
    public String adDownloadUrl;
    public String adPkgName;
    public String adAppName;
    public String adVideoUrl;
    public String adVideoResolution;
    public String adVideoDuration;
    public String adVideoSize;
    public String adVideoCoverUrl;
    public String adVideoCoverWidthHeight;

    @Override
    public String toString() {
        // String.format prints a null field as "null", so a half-filled object still formats
        // without error. The fields are listed in a different order from the declarations, so
        // match names rather than positions when reading the output.
        return String.format("ResolveAdData = [adTitle = %s, adDescription = %s, adMediaUrl = %s, adCATText = %s, adBannerWidthHeight = %s, " +
                        "adIconWidthHeight = %s, adScore = %s, adCommentNum = %s, adAppSize = %s, adAppName = %s, adDownloadUrl = %s, adSource = %s, " +
                        "adVideoCoverUrl = %s, adPkgName = %s, adVideoResolution = %s, adVideoDuration = %s, adVideoUrl = %s, adDeepLinkUrl = %s, " +
                        "adPhoneNum = %s, adVideoCoverWidthHeight = %s, adPrice = %s, adIconUrl = %s]",
                adTitle, adDescription, adMediaUrl, adCATText, adBannerWidthHeight,
                adIconWidthHeight, adScore, adCommentNum, adAppSize, adAppName, adDownloadUrl, adSource,
                adVideoCoverUrl, adPkgName, adVideoResolution, adVideoDuration, adVideoUrl, adDeepLinkUrl,
                adPhoneNum, adVideoCoverWidthHeight, adPrice, adIconUrl);
    }
}

/*
 * Classifies a URL into a numeric site type and extracts a title, description, image URL and link
 * from fetched HTML into an HtmlData record. getHtmlType tests the URL against a fixed sequence of
 * patterns and returns the code of the first full match, so the order of the checks decides which
 * code wins. Each extractor parses the HTML with Jsoup, returns null for empty HTML, and otherwise
 * fills only the fields it finds. The WeChat extractor reads values assigned inside inline scripts
 * with regular expressions instead of reading page elements.
 */
package com.sylalin.app.utils.data;

import android.text.TextUtils;

import database.HtmlData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ParseDataUtils {

    /**
     * 根据URL判断网站的类型 0：微信，1：网易或其他http链接，2：腾讯，3：宝宝站点，4：博文列表，5：盒子列表，
     * 6：博文分享，7：话题，8：活动，9：详情，-1：无法识别
     * 
     * @param url
     * @return
     */
    public static int getHtmlType(String url) {
        Pattern pBowenList;
        Matcher mBowenList;
        if (!TextUtils.isEmpty(url)) {
            String checkByDisplayUrl = "http://news.portal.example/bowenlist[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]";
            pBowenList = Pattern.compile(checkByDisplayUrl);
            mBowenList = pBowenList.matcher(url);
            if (mBowenList.find()) {
                if (mBowenList.group(0).equals(url)) {
                    return 4;
                }
            }
        }
        // Box list links are tested only after the blog list pattern, so a URL matching both
        // patterns would get 4.
        if (!TextUtils.isEmpty(url)) {
            String checkByDisplayUrl = "http://app.portal.example/boxlist[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]";
            pBowenList = Pattern.compile(checkByDisplayUrl);
            mBowenList = pBowenList.matcher(url);
            if (mBowenList.find()) {
                if (mBowenList.group(0).equals(url)) {
                    return 5;
                }
            }
        }
        if (!TextUtils.isEmpty(url)) {
            String checkByDisplayUrl = "http://news.portal.example/bowen/ryxshare[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]";
            Pattern p1 = Pattern.compile(checkByDisplayUrl);
            Matcher m1 = p1.matcher(url);
            if (m1.find()) {
                if (m1.group(0).equals(url)) {
                    return 6;
                }
            }
        }
        if (!TextUtils.isEmpty(url)) {
            String checkByDisplayUrl = "http://app.portal.example/topic[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]";
            Pattern p1 = Pattern.compile(checkByDisplayUrl);
            Matcher m1 = p1.matcher(url);
            if (m1.find()) {
                if (m1.group(0).equals(url)) {
                    return 7;
                }
            }
        }
        if (!TextUtils.isEmpty(url)) {
            String checkByDisplayUrl = "http://app.portal.example/active[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]";
            Pattern p1 = Pattern.compile(checkByDisplayUrl);
            Matcher m1 = p1.matcher(url);
            if (m1.find()) {
                if (m1.group(0).equals(url)) {
                    return 8;
                }
            }
        }

        if (!TextUtils.isEmpty(url)) {
            String checkByDisplayUrl = "http://app.portal.example/detail[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]";
            Pattern p1 = Pattern.compile(checkByDisplayUrl);
            Matcher m1 = p1.matcher(url);
            if (m1.find()) {
                if (m1.group(0).equals(url)) {
                    return 9;
                }
            }
        }

        // The baby site check must precede the generic http check below, which would otherwise
        // return 1 for these URLs.
        if (!TextUtils.isEmpty(url)) {
            String checkByDisplayUrl = "http://www.babysite.example/[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]";
            Pattern p2 = Pattern.compile(checkByDisplayUrl);
            Matcher m2 = p2.matcher(url);
            if (m2.find()) {
                if (m2.group(0).equals(url)) {
                    return 3;
                }
            }
        }
        if (!TextUtils.isEmpty(url)) { // 其他
            // This catches every plain http URL except WeChat and Tencent links, so the 163 check
            // below is never reached for a full-match URL. Only https URLs, WeChat or Tencent
            // links, or URLs with characters outside the class, can fall through.
            String checkByDisplayUrl = "http://[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]";
            Pattern p2 = Pattern.compile(checkByDisplayUrl);
            Matcher m2 = p2.matcher(url);
            if (m2.find()) {
                if (m2.group(0).equals(url) && !url.startsWith("http://mp.weixin.qq.com/")
                        && !url.startsWith("http://info.3g.qq.com/")) {
                    return 1;
                }
            }
        }
        // 微信的链接
        if (!TextUtils.isEmpty(url)) {
            String checkByDisplayUrl = "http://mp.weixin.qq.com/[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]";
            Pattern p1 = Pattern.compile(checkByDisplayUrl);
            Matcher m1 = p1.matcher(url);
            // WeChat links reach this point because the generic check excludes them by prefix.
            if (m1.find()) {
                if (m1.group(0).equals(url)) {
                    return 0;
                }
            }
        }
        // 网易的链接
        if (!TextUtils.isEmpty(url)) {
            String checkByDisplayUrl = "http://3g.163.com/[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]";
            Pattern p2 = Pattern.compile(checkByDisplayUrl);
            Matcher m2 = p2.matcher(url);
            if (m2.find()) {
                if (m2.group(0).equals(url)) {
                    return 1;
                }
            }
        }
        // 腾讯的链接
        if (!TextUtils.isEmpty(url)) {
            String checkByDisplayUrl = "http://info.3g.qq.com/[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]";
            Pattern p3 = Pattern.compile(checkByDisplayUrl);
            Matcher m3 = p3.matcher(url);
            if (m3.find()) {
                // Unlike the other checks this uses endsWith. The group is a substring of url, so
                // group.endsWith(url) holds only when the two are equal, which makes this an exact
                // match as well.
                if (m3.group(0).endsWith(url)) {
                    return 2;
                }
            }
        }

        return -1;
    }

    /**
     * 解析本站页面的标题、正文和图片
     * 
     * @param url
     * @param html
     * @return
     */
    public static HtmlData getHtmlDataIsUtan(String url, String html) {
        // Stays null for null or empty html.
        HtmlData htmlData = null;
        if (!TextUtils.isEmpty(html)) {
            htmlData = new HtmlData();

            Document htmlDoc = Jsoup.parse(html);

            Element elementTitle = htmlDoc.select("title").first();
            if (elementTitle != null) {
                // Replaces literal "&nbsp;" text left in the title with a plain space.
                htmlData.setTitle(elementTitle.text().replace("&nbsp;", " "));
            }

            // The attribute selector matches only when the class attribute equals this exact
            // string, so an element with extra or reordered classes is missed. last() takes the
            // final such element in document order.
            Element elementBody = htmlDoc.select("[class=fn-info-text open-app]").last();
            if (elementBody != null) {
                htmlData.setContent(elementBody.text());
            }
            Element elementImag = htmlDoc.select("[class=fn-info-img]").first();
            if (elementImag != null) {
                // When the image container holds no element with src, no image URL is set.
                // abs:src resolves only when the document has a base URI, and Jsoup.parse(html)
                // sets none.
                Element elementSrc = elementImag.select("[src]").first();
                if (elementSrc != null) {
                    String firstUrl = elementSrc.attr("abs:src");
                    htmlData.setImageUrl(firstUrl);
                }
            }
            // The url is stored whenever html is non-empty, even if no title, body or image was
            // found.
            htmlData.setUrl(url);
        }
        return htmlData;
    }

    /**
     * 处理网易的数据
     * 
     * @param html
     * @return
     */
    public static HtmlData getHtmlDataIsWy(String url, String html) {
        HtmlData htmlData = null;
        if (!TextUtils.isEmpty(html)) {
            htmlData = new HtmlData();
            Document htmlDoc = Jsoup.parse(html);
            Element elementTitle = htmlDoc.select("title").first();
            if (elementTitle != null) {
                htmlData.setTitle(elementTitle.text().replace("&nbsp;", " "));
            }

            htmlData.setUrl(url);
            // Content holds the URL itself rather than page text; only the title is read from the
            // page.
            htmlData.setContent(url);
        }
        return htmlData;
    }

    /**
     * 腾讯的链接数据
     * 
     * @param html
     * @return
     */
    public static HtmlData getHtmlDataIsTx(String url, String html) {
        HtmlData htmlData = null;
        if (!TextUtils.isEmpty(html)) {
            htmlData = new HtmlData();

            Document htmlDoc = Jsoup.parse(html);
            Element elementTitle = htmlDoc.select("title").first();
            if (elementTitle != null) {
                htmlData.setTitle(elementTitle.text().replace("&nbsp;", " "));
            }
            // The first element of any kind that carries an href, in document order, supplies the
            // image URL. With no base URI given to Jsoup.parse, abs:href returns absolute hrefs
            // unchanged and an empty string for relative ones.
            Element elementImage = htmlDoc.select("[href]").first();
            if (elementImage != null) {
                htmlData.setImageUrl(elementImage.attr("abs:href"));
            }

            htmlData.setUrl(url);
            // As for the other news source, content is the URL, not text from the page.
            htmlData.setContent(url);
        }
        return htmlData;
    }

    /**
     * 微信的数据解析
     * 
     * @param html
     * @return
     */
    public static HtmlData getHtmlDataIsWX(String html) {
        // Returns null for empty html, and an HtmlData with no fields set when no script mentions
        // msg_title.
        HtmlData htmlData = null;
        if (!TextUtils.isEmpty(html)) {
            htmlData = new HtmlData();
            Document htmlDoc = Jsoup.parse(html);
            Elements scriptElements = htmlDoc.select("script");
            if (scriptElements != null) {
                for (Element scriptElement : scriptElements) {
                    String scriptElementString = scriptElement.data();
                    // All spaces are removed before matching, so msg_title = "a b" becomes
                    // msg_title="ab". This lets the patterns ignore spacing around the equals
                    // sign, but it also strips spaces inside the extracted title and description.
                    String s = scriptElementString.replace(" ", "");
                    if (s.contains("msg_title")) {
                        // The (?is) flags make matching case-insensitive and let the dot cross
                        // line breaks. The lazy .+? stops at the first closing quote after at
                        // least one character.
                        String titlePatternStr = "(?is)msg_title=\"(.+?)\"";
                        String descPatternStr = "(?is)msg_desc=\"(.+?)\"";
                        String urlPatternStr = "(?is)msg_cdn_url=\"(.+?)\"";
                        String linkPatternStr = "(?is)msg_link=\"(.+?)\"";
                        Pattern titlePattern = Pattern.compile(titlePatternStr);
                        Pattern descPattern = Pattern.compile(descPatternStr);
                        Pattern urlPattern = Pattern.compile(urlPatternStr);
                        Pattern linkPattern = Pattern.compile(linkPatternStr);
                        htmlData.setTitle(getHtmlContentWithPattern(titlePattern, s).replace("&nbsp;",
                                " "));
                        htmlData.setContent(getHtmlContentWithPattern(descPattern, s).replace(
                                "&nbsp;", " "));
                        htmlData.setImageUrl(getHtmlContentWithPattern(urlPattern, s));
                        // Each field that its pattern does not find is set to an empty string
                        // rather than left null.
                        htmlData.setUrl(getHtmlContentWithPattern(linkPattern, s));

                        // Only the first script that mentions msg_title is read; later scripts are
                        // ignored.
                        break;
                    }
                }
            }
        }
        return htmlData;
    }

    /**
     * Returns group 1 of the first match, or an empty string when there is none, so callers can
     * chain replace without a null check.
     */
    private static String getHtmlContentWithPattern(Pattern p, String str) {
        Matcher m = p.matcher(str);
        String content = "";
        if (m.find()) {
            content = m.group(1);
        }
        return content;
    }
}

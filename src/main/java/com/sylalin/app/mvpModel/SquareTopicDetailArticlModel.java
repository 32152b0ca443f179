/*
 * Nests the answer as three holders: the author, the article and the share data, each with plain
 * accessors and no checks. The article holds its labels and an ordered list of content blocks,
 * each block having a type string, its content, an optional link and an int link type. The list
 * getters return the stored lists themselves, so a caller that changes one changes what every
 * other reader of this instance sees.
 */
package com.sylalin.app.mvpModel;

import java.util.List;

/**
 * One article of the square as bowen.GetArticleDetail answers it: its author, the article and
 * its share data.
 */
public class SquareTopicDetailArticlModel {
    /**
     * Each part starts null and stays so until set; nothing here fills defaults.
     */
    private UserinfoEntity userinfo;
    private BloggerinfoEntity bloggerinfo;
    private ShareInfoEntity shareInfo;

    public UserinfoEntity getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoEntity userinfo) {
        this.userinfo = userinfo;
    }

    public BloggerinfoEntity getBloggerinfo() {
        return bloggerinfo;
    }

    public void setBloggerinfo(BloggerinfoEntity bloggerinfo) {
        this.bloggerinfo = bloggerinfo;
    }

    public ShareInfoEntity getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfoEntity shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * The author of an article or a comment. The l-fields are not sent: the detail screen copies the
     * article's intro, hits and date into them for its header row.
     */
    public static class UserinfoEntity {
        /**
         * The sex and the user type are ints as given; nothing here maps them to names, so a check
         * compares numbers.
         */
        private int userid;
        private String realname;
        private String avatar;
        private int sex;
        private int ryx_usertype;
        /**
         * lNumHit is an int like the article's numHit, and the two text fields are strings like
         * intro and createtime, so the copy into them needs no conversion.
         */
        private String lIntro;
        private int lNumHit;
        private String lCreatetime;

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getRyx_usertype() {
            return ryx_usertype;
        }

        public void setRyx_usertype(int ryx_usertype) {
            this.ryx_usertype = ryx_usertype;
        }

        public String getlIntro() {
            return lIntro;
        }

        public void setlIntro(String lIntro) {
            this.lIntro = lIntro;
        }

        public int getlNumHit() {
            return lNumHit;
        }

        public void setlNumHit(int lNumHit) {
            this.lNumHit = lNumHit;
        }

        public String getlCreatetime() {
            return lCreatetime;
        }

        public void setlCreatetime(String lCreatetime) {
            this.lCreatetime = lCreatetime;
        }
    }

    /**
     * The article itself: title, blocks of text and pictures, labels and its counts.
     */
    public static class BloggerinfoEntity {
        /**
         * The article's own userid, separate from the one in the author holder; nothing here keeps
         * the two equal.
         */
        private int userid;
        private String title;
        private String intro;
        /**
         * numHit, udounum, numcmt and numZan are ints as given; nothing here updates them after a
         * like or a comment, so a screen that changes a count must set it itself.
         */
        private int numHit;
        private String createtime;
        private int udounum;
        private int numcmt;
        private int numZan;
        /**
         * An int flag, not a boolean, so a like check compares it with a number; nothing here
         * keeps it in step with numZan.
         */
        private int isZan;
        /**
         * Labels keep the order they were set in, as a List does.
         */
        private List<String> labels;
        /**
         * Blocks in reading order, text and pictures mixed in one list.
         */
        private List<TopicArticalContent> content;

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public int getNumHit() {
            return numHit;
        }

        public void setNumHit(int numHit) {
            this.numHit = numHit;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public int getUdounum() {
            return udounum;
        }

        public void setUdounum(int udounum) {
            this.udounum = udounum;
        }

        public int getNumcmt() {
            return numcmt;
        }

        public void setNumcmt(int numcmt) {
            this.numcmt = numcmt;
        }

        public int getNumZan() {
            return numZan;
        }

        public void setNumZan(int numZan) {
            this.numZan = numZan;
        }

        public int getIsZan() {
            return isZan;
        }

        public void setIsZan(int isZan) {
            this.isZan = isZan;
        }

        public List<String> getLabels() {
            return labels;
        }

        public void setLabels(List<String> labels) {
            this.labels = labels;
        }

        public List<TopicArticalContent> getContent() {
            return content;
        }

        public void setContent(List<TopicArticalContent> content) {
            this.content = content;
        }

        /**
         * One block of an article: a text ("text") or a picture ("image"), with an optional link.
         */
        public static class TopicArticalContent {
            /**
             * The kind of block as text, such as "text" or "image"; any other value is stored as
             * given.
             */
            private String type;
            private String content;
            /**
             * An int that goes with link; nothing here checks that one is set when the other is.
             */
            private int linkType;
            private String link;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getLinkType() {
                return linkType;
            }

            public void setLinkType(int linkType) {
                this.linkType = linkType;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }
        }
    }

    /**
     * What a share of the article carries.
     */
    public static class ShareInfoEntity {
        /**
         * The four share values are plain strings stored as given; none is checked for being empty
         * or being a valid address.
         */
        private String share_title;
        private String share_content;
        private String share_picurl;
        private String share_url;

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_content() {
            return share_content;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public String getShare_picurl() {
            return share_picurl;
        }

        public void setShare_picurl(String share_picurl) {
            this.share_picurl = share_picurl;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }
}

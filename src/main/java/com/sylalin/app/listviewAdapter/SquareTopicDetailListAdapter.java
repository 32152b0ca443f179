/*
 * Lays out a topic detail screen as a ListView adapter over one flat list of SquareTopicComment
 * rows. Each row's type string selects one of four layouts: an author header, an image or text
 * block, a like/comment/reward bar, or a user comment. getView inflates a layout only when no view
 * is recycled, keeps its child views in a holder stored as the view's tag, and then fills them
 * through the matching set*Data method. Taps on the image, like icon and reward area, and long
 * presses on a comment row, go to one OnSquareListItemClick listener with the row's data and an
 * action string. A like tap first flips the row's like state and count in place.
 */
package com.sylalin.app.listviewAdapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.mvpModel.SquareTopicDetailCommentModel.SquareTopicComment;
import com.sylalin.app.utils.StringUtils;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.image.ImageResUtils;
import com.sylalin.app.utils.system.DataUtils;
import com.sylalin.app.utils.system.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

import utan.renyuxian.R;

/**
 * Acts as its own click and long-click listener, so every clickable child view points back here.
 * The row's model object is stored in the child view's tag, which is how onClick and onLongClick
 * find the data.
 */
public class SquareTopicDetailListAdapter extends BaseAdapter implements
        View.OnClickListener, View.OnLongClickListener {

    /**
     * Receives every click and long-click action. While it is null, taps and long presses do
     * nothing, and a like tap does not toggle.
     */
    private OnSquareListItemClick onSquareListItemClick;

    private Context context;
    private List<SquareTopicComment> list;
    private LayoutInflater inflater;

    /**
     * View type values returned by getItemViewType. They must stay below getViewTypeCount for
     * ListView recycling to work.
     */
    private static final int HEADER = 0;

    private static final int IMAGE_TXT = 1;
    /**
     * Values of getlImgOrTxtType that decide whether an IMAGE_TXT row shows its picture or its
     * text.
     */
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_TEXT = "text";
    private static final int ZAN = 3;
    private static final int COMMENT_USER_LIST = 4;
    /**
     * Total shown in each comment row's summary line. Rows read it only when they are bound, so it
     * should be set before notifyDataSetChanged.
     */
    private int totlaCommentNum = 0;

    public void setTotlaCommentNum(int commentNum) {
        totlaCommentNum = commentNum;
    }

    public int getTotlaCommentNum() {
        return totlaCommentNum;
    }

    /**
     * Read once in the constructor and used to scale image heights to the full screen width.
     */
    private int screenWidth = 0;

    public SquareTopicDetailListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = new ArrayList<SquareTopicComment>();
        screenWidth = ScreenUtils.getScreenWidth();
    }

    /**
     * Appends to the existing rows instead of replacing them. Callers must call
     * notifyDataSetChanged to show the new rows.
     */
    public void setList(List<SquareTopicComment> list) {
        this.list.addAll(list);
    }

    /**
     * Appends a single row, such as one new comment, to the end of the list.
     */
    public void setData(SquareTopicComment data) {
        this.list.add(data);
    }

    @Override
    public int getViewTypeCount() {
        // Must be greater than the highest type value, 4 for COMMENT_USER_LIST, or the framework
        // rejects the type during recycling.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {

        SquareTopicComment data = list.get(position);

        if ("type_header".equals(data.getType())) {
            return HEADER;
        } else if ("type_img_txt".equals(data.getType())) {
            return IMAGE_TXT;
        } else if ("type_zan".equals(data.getType())) {
            return ZAN;
        } else if ("type_comment_user".equals(data.getType())) {
            return COMMENT_USER_LIST;
        }

        return super.getItemViewType(position);
    }

    /**
     * Holder that caches the header's child views so findViewById runs only once for each inflated
     * view.
     */
    class HeaderClass {
        public SimpleDraweeView userIcon;
        public TextView time;
        public TextView userName;
        public TextView showNum;
        public TextView intro;
        public ImageView sexIcon;
        public ImageView label;
        public ImageView blueEye;
        public TextView TextView;
    }

    class ImageTxtClass {
        public FrescoImageView image;
        public TextView text;
    }

    class CommentUserClass {
        public TextView userName;
        public LinearLayout itemView;
        public TextView time;
        public TextView content;
        public SimpleDraweeView icon_user;
        public TextView commentNumDescripe;
        public View line;
    }

    class ZanClass {
        public LinearLayout lLabel;
        public LinearLayout uDouReward;
        public TextView labelText;
        public ImageView labelImg;
        public TextView zanNum;
        public TextView commentNum;
        public TextView udounum;
        public ImageView zanIcon;
        public ImageView commentIcon;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        return list.size() > position ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the list cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        HeaderClass header = null;
        ImageTxtClass imgtxt = null;
        ZanClass zan = null;
        CommentUserClass commentUser = null;

        if (convertView == null) {

            switch (type) {
            case HEADER:
                header = new HeaderClass();
                // Inflates without a parent. The new view is not attached here, because the
                // ListView attaches the returned view itself.
                convertView = inflater.inflate(
                        R.layout.item_square_detail_header_view, null, false);
                header.userIcon = (SimpleDraweeView) convertView
                        .findViewById(R.id.userIcon);
                header.time = (TextView) convertView.findViewById(R.id.time);
                header.userName = (TextView) convertView
                        .findViewById(R.id.userName);
                header.showNum = (TextView) convertView
                        .findViewById(R.id.showNum);
                header.intro = (TextView) convertView.findViewById(R.id.intro);
                header.sexIcon = (ImageView) convertView
                        .findViewById(R.id.sexIcon);
                header.label = (ImageView) convertView.findViewById(R.id.label);
                header.blueEye = (ImageView) convertView
                        .findViewById(R.id.blueEye);

                convertView.setTag(header);
                break;

            case IMAGE_TXT:
                imgtxt = new ImageTxtClass();
                convertView = inflater.inflate(
                        R.layout.item_square_detail_img_txt_view, null, false);
                imgtxt.image = (FrescoImageView) convertView
                        .findViewById(R.id.image);
                // Only the image is given a click listener here. The like and reward listeners are
                // set again at each bind in setZanData.
                imgtxt.image.setOnClickListener(this);
                imgtxt.text = (TextView) convertView.findViewById(R.id.text);

                convertView.setTag(imgtxt);
                break;

            case ZAN:
                zan = new ZanClass();
                convertView = inflater.inflate(
                        R.layout.item_square_detail_zan_view, null, false);
                zan.labelText = (TextView) convertView
                        .findViewById(R.id.labelText);
                zan.labelImg = (ImageView) convertView
                        .findViewById(R.id.labelImg);
                zan.lLabel = (LinearLayout) convertView
                        .findViewById(R.id.lLabel);
                zan.zanNum = (TextView) convertView.findViewById(R.id.zanNum);
                zan.commentNum = (TextView) convertView
                        .findViewById(R.id.commentNum);
                zan.udounum = (TextView) convertView.findViewById(R.id.udounum);
                zan.zanIcon = (ImageView) convertView
                        .findViewById(R.id.zanIcon);
                zan.commentIcon = (ImageView) convertView
                        .findViewById(R.id.commentIcon);
                zan.uDouReward = (LinearLayout) convertView
                        .findViewById(R.id.uDouReward);

                convertView.setTag(zan);
                break;

            case COMMENT_USER_LIST:
                commentUser = new CommentUserClass();
                convertView = inflater.inflate(
                        R.layout.item_new_square_topic_comment_view, null,
                        false);
                commentUser.userName = (TextView) convertView
                        .findViewById(R.id.userName);
                commentUser.itemView = (LinearLayout) convertView
                        .findViewById(R.id.itemView);
                commentUser.time = (TextView) convertView
                        .findViewById(R.id.time);
                commentUser.content = (TextView) convertView
                        .findViewById(R.id.content);
                commentUser.icon_user = (SimpleDraweeView) convertView
                        .findViewById(R.id.icon_user);
                commentUser.commentNumDescripe = (TextView) convertView
                        .findViewById(R.id.commentNumDescripe);
                commentUser.line = convertView.findViewById(R.id.line);

                convertView.setTag(commentUser);
                break;
            }

        } else {
            switch (type) {
            case HEADER:
                header = (HeaderClass) convertView.getTag();
                break;

            case IMAGE_TXT:
                imgtxt = (ImageTxtClass) convertView.getTag();
                break;

            case ZAN:
                zan = (ZanClass) convertView.getTag();
                break;

            case COMMENT_USER_LIST:
                commentUser = (CommentUserClass) convertView.getTag();
                break;
            }
        }

        // The binding below runs for both new and recycled views, so every setter must overwrite
        // whatever an earlier row left behind.
        SquareTopicComment data = list.get(position);

        switch (type) {
        case HEADER:
            setHeaderData(header, data);
            break;

        case IMAGE_TXT:
            setImageTxtData(imgtxt, data);
            break;

        case ZAN:
            setZanData(zan, data);
            break;

        case COMMENT_USER_LIST:
            setCommentUserData(commentUser, data);
            break;

        default:
            break;
        }

        return convertView;
    }

    /**
     * Fills the header only when user info is present. With no user info, a recycled header keeps
     * the text and images of the row it last showed.
     */
    private void setHeaderData(HeaderClass header, SquareTopicComment data) {
        if (data.getUserInfo() != null) {
            if (!TextUtils.isEmpty(data.getUserInfo().getAvatar())) {
                header.userIcon.setImageURI(Uri.parse(data.getUserInfo()
                        .getAvatar()));
            } else {
                // With no avatar URL, loads a bundled default picture picked by the user's sex.
                header.userIcon.setImageURI(ImageResUtils
                        .getResourceUri(UserPropertiesUtils
                                .getUserDefaultAvatarRes(data.getUserInfo()
                                        .getSex())));
            }

            header.userName.setText(data.getUserInfo().getRealname());
            header.userName.setText(data.getUserInfo().getRealname());
            header.sexIcon.setImageResource(UserPropertiesUtils
                    .getUserSexRes(data.getUserInfo().getSex()));
            // A user type of 0 hides the badge. Any other value shows the badge image for that
            // type.
            if (data.getUserInfo().getRyx_usertype() != 0) {
                header.label.setVisibility(View.VISIBLE);
                header.label.setImageResource(UserPropertiesUtils
                        .getUserTypeRes(data.getUserInfo().getRyx_usertype()));
            } else {
                header.label.setVisibility(View.GONE);
            }
            header.intro.setText(data.getUserInfo().getlIntro());
            // Caps the hit count for display. For example, 1000 shows "999+" and 999 shows "999".
            if (data.getUserInfo().getlNumHit() > 999) {
                header.showNum.setText("999+");
            } else {
                header.showNum.setText(String.valueOf(data.getUserInfo()
                        .getlNumHit()));
            }
            header.time.setText(data.getUserInfo().getlCreatetime());
        }

    }

    private void setImageTxtData(ImageTxtClass imgtxt, SquareTopicComment data) {
        // Both views are hidden first so that a recycled row never shows the other kind of
        // content. If the type is neither image nor text, the row stays blank.
        imgtxt.image.setVisibility(View.GONE);
        imgtxt.text.setVisibility(View.GONE);

        if (TYPE_IMAGE.equals(data.getlImgOrTxtType())) {
            imgtxt.image.setVisibility(View.VISIBLE);
            // Stores the row on the image so that onClick can report which picture was tapped.
            imgtxt.image.setTag(data);
            // Reads width and height values embedded in the image URL. wh[0] is the width and
            // wh[1] is the height, and the height is used only when a width string is present.
            String[] wh = StringUtils.getHeightFromImageUrl(data
                    .getlImgOrTxtCntent());
            if (wh != null && !TextUtils.isEmpty(wh[0])) {
                int w = DataUtils.transformatInt(wh[0]);
                int h = DataUtils.transformatInt(wh[1]);
                // Scales the image height to the full screen width while keeping the aspect ratio
                // from the URL. For example, w=750 and h=500 on a 1080 px wide screen gives
                // 1080*500/750 = 720. Multiplying before dividing keeps precision in integer math.
                // A width that is zero or could not be parsed leaves the height as it is.
                if (w > 0) {
                    h = screenWidth * h / w;
                    android.view.ViewGroup.LayoutParams lp = imgtxt.image
                            .getLayoutParams();
                    lp.height = h;
                    imgtxt.image.setLayoutParams(lp);
                }
            }
            if (!TextUtils.isEmpty(data.getlImgOrTxtCntent())) {
                imgtxt.image.loadView(data.getlImgOrTxtCntent(),
                        R.color.line_color);
            }
        } else if (TYPE_TEXT.equals(data.getlImgOrTxtType())) {
            imgtxt.text.setVisibility(View.VISIBLE);

            // A content of exactly "[]" is shown as empty text.
            if ("[]".equals(data.getlImgOrTxtCntent())) {
                imgtxt.text.setText("");
            } else {
                imgtxt.text.setText(data.getlImgOrTxtCntent());
            }

        }
    }

    /**
     * Fills the bar under the topic with labels, like and comment counts, the like icon state and
     * the reward area.
     */
    private void setZanData(ZanClass zan, SquareTopicComment data) {
        List<String> labels = data.getlLabel();
        // Hidden by default, so a topic with no labels hides the label row even on a recycled
        // view.
        zan.lLabel.setVisibility(View.GONE);
        if (null != labels && labels.size() > 0) {
            zan.lLabel.setVisibility(View.VISIBLE);
            String txt = "";
            // Joins labels with two trailing spaces after each one. For example, ["a","b"] becomes
            // "a  b  ".
            for (String str : labels) {
                txt += (str + "  ");
            }
            zan.labelText.setText(txt);
        }
        if (data.getlNumZan() > 999) {
            zan.zanNum.setText("999+");
        } else {
            zan.zanNum.setText(String.valueOf(data.getlNumZan()));
        }
        if (data.getlNumcmt() > 999) {
            zan.commentNum.setText("999+");
        } else {
            zan.commentNum.setText(String.valueOf(data.getlNumcmt()));
        }
        // The data is stored on the icon so that onClick and changeImage can update the same model
        // object this row displays.
        zan.zanIcon.setOnClickListener(this);
        zan.zanIcon.setTag(data);
        // A value of 0 shows the unliked icon. Any other value shows the blue liked icon.
        if (data.getlIsZan() == 0) {
            zan.zanIcon.setImageResource(R.drawable.icon_zan);
        } else {
            zan.zanIcon.setImageResource(R.drawable.icon_blue_zan);
        }
        // On the user's own topic, the reward area shows the received reward count and cannot be
        // tapped. On other topics, it shows a fixed reward label and opens the reward action.
        if (data.isOwn()) {
            zan.uDouReward.setOnClickListener(null);
            zan.udounum.setText(String.valueOf(data.getlUdounum()));
        } else {
            zan.uDouReward.setOnClickListener(this);
            zan.uDouReward.setTag(data);
            zan.udounum.setText("打赏");
        }

    }

    private void setCommentUserData(CommentUserClass commentUserData,
            SquareTopicComment data) {
        // With no avatar URL, uses the default avatar for sex value 0, because comment rows carry
        // no sex.
        if (!TextUtils.isEmpty(data.getUserAvatar())) {
            commentUserData.icon_user.setImageURI(Uri.parse(data
                    .getUserAvatar()));
        } else {
            commentUserData.icon_user
                    .setImageURI(ImageResUtils
                            .getResourceUri(UserPropertiesUtils
                                    .getUserDefaultAvatarRes(0)));
        }
        // Only rows flagged with isShowDescripe show the divider and the comment-count summary.
        if (data.isShowDescripe()) {
            commentUserData.line.setVisibility(View.VISIBLE);
            commentUserData.commentNumDescripe.setVisibility(View.VISIBLE);
        } else {
            commentUserData.line.setVisibility(View.GONE);
            commentUserData.commentNumDescripe.setVisibility(View.GONE);
        }
        commentUserData.itemView.setOnLongClickListener(this);
        commentUserData.itemView.setTag(data);
        // Builds the summary from the adapter-wide total, not from this row. For example, a total
        // of 12 gives "共有12条评论".
        commentUserData.commentNumDescripe.setText("共有" + getTotlaCommentNum()
                + "条评论");
        commentUserData.userName.setText(data.getUserName());
        // Prefixes the content with a colored "@name" only when both a nonzero target user id and
        // a non-empty target name are present. Html.fromHtml renders the font tag as colored text.
        if (data.getAtUserid() != 0
                && !TextUtils.isEmpty(data.getAtUserName())) {
            commentUserData.content.setText(Html.fromHtml("<font color = \""
                    + "#65dbd9" + "\">@" + data.getAtUserName() + "</font> "
                    + data.getContent()));
        } else {
            commentUserData.content.setText(data.getContent());
        }

        commentUserData.time.setText(data.getCreateTime());
    }

    /**
     * Returns the first row whose type is "type_zan", the like/comment bar that holds the topic's
     * counts, or null if there is none.
     */
    public SquareTopicComment getCommentData() {
        for (SquareTopicComment data : list) {
            if ("type_zan".equals(data.getType())) {
                return data;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (null != onSquareListItemClick) {

            // Dispatches by view id. Each case casts the view's tag, which the matching set*Data
            // method set to the row's model object.
            switch (v.getId()) {

            // 图片
            case R.id.image:
                onSquareListItemClick
                        .squareListItem(
                                (SquareTopicComment) v.getTag(),
                                "textImg");
                break;

            // 赞
            case R.id.zanIcon:
                // Updates the local like state and count before the listener is told, so the
                // listener sees the new state.
                changeImage((SquareTopicComment) v.getTag());
                onSquareListItemClick.squareListItem(
                        (SquareTopicComment) v.getTag(),
                        "clickZan");
                break;

            // 打赏
            case R.id.uDouReward:
                // Only reached for other users' topics, because setZanData removes this listener
                // on the user's own topic.
                onSquareListItemClick.squareListItem(
                        (SquareTopicComment) v.getTag(),
                        "rewareConfig");
                break;

            default:
                break;
            }

        }
    }

    /**
     * Toggles like state in place on the shared model. For example, lIsZan 0 with lNumZan 5
     * becomes 1 and 6, and a second tap restores 0 and 5. Values other than 0 or 1 are left
     * unchanged, and notifyDataSetChanged then rebinds the icon and count.
     */
    private void changeImage(SquareTopicComment data) {
        if (data.getlIsZan() == 0) {
            data.setlIsZan(1);
            data.setlNumZan(data.getlNumZan() + 1);
        } else if (data.getlIsZan() == 1) {
            data.setlIsZan(0);
            data.setlNumZan(data.getlNumZan() - 1);
        }
        SquareTopicDetailListAdapter.this.notifyDataSetChanged();
    }

    public OnSquareListItemClick getOnSquareListItemClick() {
        return onSquareListItemClick;
    }

    public void setOnSquareListItemClick(
            OnSquareListItemClick onSquareListItemClick) {
        this.onSquareListItemClick = onSquareListItemClick;
    }

    /**
     * Only comment rows get this listener, set on their itemView in setCommentUserData.
     */
    @Override
    public boolean onLongClick(View v) {

        if (null != onSquareListItemClick) {
            switch (v.getId()) {
            case R.id.itemView:
                onSquareListItemClick.squareListItem(
                        (SquareTopicComment) v.getTag(),
                        "longClick");
                break;

            default:
                break;
            }
        }

        // Returns false, so the long press is reported as not consumed.
        return false;
    }

    /**
     * Receives the row's model object and an action name: "textImg", "clickZan", "rewareConfig" or
     * "longClick".
     */
    public interface OnSquareListItemClick {
        public void squareListItem(SquareTopicComment data, String type);
    }
}

/*
 * Feeds a ListView for a square topic screen, where each row is either a single header image or a
 * body row holding up to two articles side by side. getView picks a holder for the row's type,
 * reusing the one stored in a recycled view's tag, and then setHeader or setBody binds the row's
 * ReviewTopicModel. setBody passes each present half to setData and stores that half's
 * ArticleListModel on its layout, so onClick can hand it to the registered listener. Rows are
 * added with setList and setHeader, and cancelData removes one article by id, pulling every later
 * article one slot forward so rows stay filled left to right. Only cancelData calls
 * notifyDataSetChanged; callers must notify after the other mutators.
 */
package com.sylalin.app.listviewAdapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.mvpModel.ReviewTopicModel;
import com.sylalin.app.mvpModel.UserInfoModel;
import com.sylalin.app.mvpModel.square.ArticleListModel;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.circle.TwinklePointView;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class SquareTopicListViewAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    /**
     * One entry per list row; setHeader inserts header rows at index 0, and body rows hold
     * articles in left-to-right, top-to-bottom order.
     */
    private List<ReviewTopicModel> list;
    /**
     * View type ids returned by getItemViewType; both must stay below the 2 reported by
     * getViewTypeCount.
     */
    private static final int headerType = 0;
    private static final int bodyType = 1;
    /**
     * Number of header rows at the top, set by the caller; isOdd subtracts it from the list size
     * so that headers are not counted as article rows.
     */
    private int heaerNum = 0;
    /**
     * Pixel size used as the height of both big article images, computed once in the constructor.
     */
    private int parentWidth = 0;
    private int parentHeight = 0;
    private int viewHeight = 0;
    private boolean isOdd;
    /**
     * Receives taps on either half of a body row; while it is null, onClick does nothing.
     */
    private OntopicItemClickListener ontopicItemListener;

    /**
     * Called with the article shown in the tapped half of a body row.
     */
    public interface OntopicItemClickListener {
        void onTopicItemClickListener(ArticleListModel listModel);
    }

    public SquareTopicListViewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        list = new ArrayList<ReviewTopicModel>();
        // Half the screen width minus 19dp. For example, on a 1080-pixel screen where 19dp
        // converts to 57 pixels, this is 540 − 57 = 483 pixels, and the height is made the same
        // value.
        parentWidth = ScreenUtils.getScreenWidth() / 2 - ScreenUtils.dip2px(19);
        parentHeight = parentWidth;
    }

    @Override
    public int getViewTypeCount()
    {
        // Two recycling pools, one per type, so ListView only passes getView a convertView
        // inflated for the same type, which the tag casts below rely on.
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Only a type string exactly equal to "square_topic_header" gives a header row; any other
        // value, including null, gives a body row.
        return ("square_topic_header".equals(list.get(position).getType())) ? headerType
                : bodyType;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        HeaderViewHolder hederViewholder = null;
        CommentDynamicViewHolder commentDynamicViewHolder = null;
        if (convertView == null)
        {
            // A new view is inflated for this row's type, its children are looked up once, and the
            // holder is kept as the view's tag for later reuse.
            switch (getItemViewType(position))
            {
                case headerType:
                    hederViewholder = new HeaderViewHolder();
                    convertView = inflater.inflate(R.layout.item_square_topic_header_view, null,
                            false);
                    hederViewholder.freso = (SimpleDraweeView) convertView
                            .findViewById(R.id.freso);
                    convertView.setTag(hederViewholder);
                    break;
                case bodyType:
                    commentDynamicViewHolder = new CommentDynamicViewHolder();
                    convertView = inflater.inflate(R.layout.item_square_topic_view, null, false);
                    commentDynamicViewHolder.wordDescripe = (TextView) convertView
                            .findViewById(R.id.wordDescripe);
                    commentDynamicViewHolder.leftUserIcon = (SimpleDraweeView) convertView
                            .findViewById(R.id.leftUserIcon);
                    commentDynamicViewHolder.rightUserIcon = (SimpleDraweeView) convertView
                            .findViewById(R.id.rightUserIcon);
                    commentDynamicViewHolder.leftUserName = (TextView) convertView
                            .findViewById(R.id.leftUserName);
                    commentDynamicViewHolder.rightUserName = (TextView) convertView
                            .findViewById(R.id.rightUserName);
                    commentDynamicViewHolder.leftUserIconType = (ImageView) convertView
                            .findViewById(R.id.leftUserIconType);
                    commentDynamicViewHolder.rightUserIconType = (ImageView) convertView
                            .findViewById(R.id.rightUserIconType);

                    commentDynamicViewHolder.leftEyesIcon = (ImageView) convertView
                            .findViewById(R.id.leftEyesIcon);
                    commentDynamicViewHolder.rightEyesIcon = (ImageView) convertView
                            .findViewById(R.id.rightEyesIcon);

                    commentDynamicViewHolder.leftShowHitNum = (TextView) convertView
                            .findViewById(R.id.leftShowHitNum);
                    commentDynamicViewHolder.rightShowHitNum = (TextView) convertView
                            .findViewById(R.id.rightShowHitNum);

                    commentDynamicViewHolder.leftImagePoint = (RelativeLayout) convertView
                            .findViewById(R.id.leftImagePoint);
                    commentDynamicViewHolder.rightImagePoint = (RelativeLayout) convertView
                            .findViewById(R.id.rightImagePoint);

                    commentDynamicViewHolder.rightBigIcon = (SimpleDraweeView) convertView
                            .findViewById(R.id.rightBigIcon);

                    // The big images get a fixed pixel height from the constructor's size; if that
                    // size is not positive, the layout's own height is kept.
                    if (parentHeight > 0)
                    {
                        ViewGroup.LayoutParams paramsRight = commentDynamicViewHolder.rightBigIcon
                                .getLayoutParams();
                        paramsRight.height = parentHeight;
                        commentDynamicViewHolder.rightBigIcon.setLayoutParams(paramsRight);
                    }

                    commentDynamicViewHolder.leftBigIcon = (SimpleDraweeView) convertView
                            .findViewById(R.id.leftBigIcon);

                    if (parentWidth > 0)
                    {
                        ViewGroup.LayoutParams paramsLeft = commentDynamicViewHolder.leftBigIcon
                                .getLayoutParams();
                        paramsLeft.height = parentWidth;
                        commentDynamicViewHolder.leftBigIcon.setLayoutParams(paramsLeft);
                    }

                    commentDynamicViewHolder.leftContent = (TextView) convertView
                            .findViewById(R.id.leftContent);
                    commentDynamicViewHolder.rightContent = (TextView) convertView
                            .findViewById(R.id.rightContent);

                    commentDynamicViewHolder.left = (LinearLayout) convertView
                            .findViewById(R.id.left);
                    commentDynamicViewHolder.right = (LinearLayout) convertView
                            .findViewById(R.id.right);
                    
                    commentDynamicViewHolder.leftImagePointDot =
                            (TwinklePointView) convertView.findViewById(R.id.leftImagePointDot);
                    commentDynamicViewHolder.rightImagePointDot =
                            (TwinklePointView) convertView.findViewById(R.id.rightImagePointDot);


                    // Click listeners are attached only when the view is created. The article to
                    // report is read from the half's tag at click time, so a recycled view needs
                    // no new registration.
                    commentDynamicViewHolder.left.setOnClickListener(this);
                    commentDynamicViewHolder.right.setOnClickListener(this);

                    convertView.setTag(commentDynamicViewHolder);
                    break;

                default:
                    break;
            }
        } else
        {
            // A recycled view already carries the holder stored when it was inflated.
            switch (getItemViewType(position))
            {
                case headerType:
                    hederViewholder = (HeaderViewHolder) convertView.getTag();
                    break;
                case bodyType:
                    commentDynamicViewHolder = (CommentDynamicViewHolder) convertView.getTag();
                    break;
                default:
                    break;
            }
        }

        final ReviewTopicModel data = list.get(position);
        switch (getItemViewType(position))
        {
            case headerType:
                setHeader(hederViewholder, data);
                break;
            case bodyType:
                setBody(commentDynamicViewHolder, data);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * The header image is replaced only when a URL is present; with an empty URL the view keeps
     * the image it already shows.
     */
    private void setHeader(HeaderViewHolder viewHolder, ReviewTopicModel data) {
        if (!TextUtils.isEmpty(data.getHeaderPic())) {
            viewHolder.freso.setImageURI(Uri.parse(data.getHeaderPic()));
        }
    }

    /**
     * Both halves start invisible and the description gone, because a recycled view may still show
     * the previous row's state. INVISIBLE keeps an empty half's space in the layout, unlike GONE.
     */
    private void setBody(CommentDynamicViewHolder commentDynamicViewHolder, ReviewTopicModel data)
    {
        commentDynamicViewHolder.right.setVisibility(View.INVISIBLE);
        commentDynamicViewHolder.left.setVisibility(View.INVISIBLE);
        commentDynamicViewHolder.wordDescripe.setVisibility(View.GONE);

        if (data.isShowDescripe())
        {
            commentDynamicViewHolder.wordDescripe.setVisibility(View.VISIBLE);
        }

        ArticleListModel leftData = data.getLeftData();
        ArticleListModel rightData = data.getRightData();

        if (leftData != null)
        {
            commentDynamicViewHolder.left.setVisibility(View.VISIBLE);
            // onClick passes this tag to the listener.
            commentDynamicViewHolder.left.setTag(leftData);
            setData(commentDynamicViewHolder, leftData, "left");
        }

        if (rightData != null)
        {
            commentDynamicViewHolder.right.setVisibility(View.VISIBLE);
            commentDynamicViewHolder.right.setTag(rightData);
            setData(commentDynamicViewHolder, rightData, "right");
        }

    }

    /**
     * Fills one half of a body row: "left" selects the left-side views and any other value selects
     * the right-side ones. The article's user must be non-null, because its fields are read
     * directly.
     */
    private void setData(CommentDynamicViewHolder commentDynamicViewHolder,
            ArticleListModel data, String type)
    {
        UserInfoModel user = data.getUser();
        if ("left".equals(type))
        {
            if (!TextUtils.isEmpty(user.getAvatar())) {
                commentDynamicViewHolder.leftUserIcon.setImageURI(Uri.parse(user.getAvatar()));
            } else {
                // An empty avatar clears the icon with a null Uri, so a recycled view does not
                // keep the previous user's avatar.
                commentDynamicViewHolder.leftUserIcon.setImageURI((Uri) null);
            }
            commentDynamicViewHolder.leftUserName.setText(user.getRealname());
            // A non-zero user type shows a badge chosen by UserPropertiesUtils; type 0 hides the
            // badge.
            if (user.getUserType() != 0)
            {
                commentDynamicViewHolder.leftUserIconType.setVisibility(View.VISIBLE);
                commentDynamicViewHolder.leftUserIconType
                        .setImageResource(UserPropertiesUtils.getUserTypeRes2Square(user
                                .getUserType()));
            } else
            {
                commentDynamicViewHolder.leftUserIconType.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(data.getShowPicurl1()))
            {
                commentDynamicViewHolder.leftBigIcon.setImageURI(Uri.parse(data.getShowPicurl1()));
            }
            // Counts above 999 are capped on screen: 1500 shows "999+", while 999 and 42 show as
            // written.
            if (data.getShowHitNum() > 999) {
                commentDynamicViewHolder.leftShowHitNum.setText("999+");
            } else {
                commentDynamicViewHolder.leftShowHitNum.setText(String.valueOf(data.getShowHitNum()));

            }
            commentDynamicViewHolder.leftContent.setText(data.getIntro());
        } else
        {
            if (!TextUtils.isEmpty(user.getAvatar())) {
                commentDynamicViewHolder.rightUserIcon.setImageURI(Uri.parse(user.getAvatar()));
            } else {
                commentDynamicViewHolder.rightUserIcon.setImageURI((Uri) null);
            }

            commentDynamicViewHolder.rightUserName.setText(user.getRealname());
            if (user.getUserType() != 0)
            {
                commentDynamicViewHolder.rightUserIconType.setVisibility(View.VISIBLE);
                commentDynamicViewHolder.rightUserIconType
                        .setImageResource(UserPropertiesUtils.getUserTypeRes2Square(user
                                .getUserType()));
            } else
            {
                commentDynamicViewHolder.rightUserIconType.setVisibility(View.GONE);
            }

            // As on the left, the big image is only replaced when a URL is present.
            if (!TextUtils.isEmpty(data.getShowPicurl1()))
            {
                commentDynamicViewHolder.rightBigIcon.setImageURI(Uri.parse(data.getShowPicurl1()));
            }

            if (data.getShowHitNum() > 999) {
                commentDynamicViewHolder.rightShowHitNum.setText("999+");
            } else {
                commentDynamicViewHolder.rightShowHitNum.setText(String.valueOf(data.getShowHitNum()));

            }

            commentDynamicViewHolder.rightContent.setText(data.getIntro());
        }
    }

    /**
     * Appends to the current rows rather than replacing them, and does not notify the list.
     */
    public void setList(List<ReviewTopicModel> list) {
        this.list.addAll(list);
    }

    /**
     * Puts a row ahead of all existing rows, without notifying; heaerNum is not changed here.
     */
    public void setHeader(ReviewTopicModel data) {
        this.list.add(0, data);
    }

    /**
     * Returns the adapter's own list object, so changes made through it change the rows directly.
     */
    public List<ReviewTopicModel> getList() {
        return this.list;
    }

    /**
     * Removes the article whose id string equals articalId and redraws; an unknown id returns
     * without notifying. Removing a left article with no right neighbour drops the whole row.
     * Removing a left article beside a right one moves the right one into the left slot. In both
     * cases where the right slot is emptied, exchangePosition then pulls later articles forward.
     */
    public void cancelData(final String articalId)
    {
        int positon = querryPosition(articalId);
        if (positon == -1) {
            return;
        }

        final ReviewTopicModel calcelData = list.get(positon);
        calcelData.getLeftData();
        ArticleListModel right = calcelData.getRightData();

        // An empty result leaves the rows unchanged, but they are still redrawn below.
        String state = leftOrRightPosition(positon, articalId);

        if ("left".equals(state))
        {
            if (right == null) {
                list.remove(calcelData);
            } else {

                calcelData.setLeftData(right);
                calcelData.setRightData(null);
                exchangePosition(positon);
            }

        } else if ("right".equals(state))
        {
            calcelData.setRightData(null);
            exchangePosition(positon);
        }

        notifyDataSetChanged();

    }

    /**
     * Fills the empty right slot of row position by shifting every later article back one slot.
     * Example: rows [A|B],[C|D],[E|-] with B removed become [A|-],[C|D],[E|-]; odd is true, the
     * loop yields [A|C],[D|E],[-|-], and the empty last row is dropped. With [A|B],[C|D] and B
     * removed, odd is false, the loop yields [A|C],[D|D], and the last right slot is then cleared.
     */
    private void exchangePosition(int position) {

        int size = list.size();
        // the row at position was full before its item was removed, so a last row there was not odd
        boolean odd = position < size - 1 && this.isOdd();
        // Each step fills row i's right slot with the next row's left article and moves the next
        // row's right article into its left slot. This leaves that article in both slots until the
        // next step or the cleanup below overwrites one of them.
        for (int i = position; i < size; i++) {
            ReviewTopicModel data = list.get(i);
            int preNum = i + 1;
            if (preNum < size)
            {
                ReviewTopicModel preData = list.get(i + 1);
                data.setRightData(preData.getLeftData());
                preData.setLeftData(preData.getRightData());
            }
        }

        // Odd means the last row held one article, which the loop moved out, so the row is now
        // empty. Otherwise the last row's right article was copied into its left slot and the
        // right copy must be cleared.
        if (odd)
        {
            list.remove(list.size() - 1);
        } else {
            if (getLastData() != null) {
                getLastData().setRightData(null);
            }
        }

    }

    /**
     * Tells which side of the row holds the article, checking left first; it returns "" when
     * neither side matches or the position is -1.
     */
    private String leftOrRightPosition(int positon, final String articalId) {
        if (positon != -1)
        {
            ReviewTopicModel calcelData = list.get(positon);
            ArticleListModel left = calcelData.getLeftData();
            ArticleListModel right = calcelData.getRightData();
            if (left != null && articalId.equals(String.valueOf(left.getId())))
            {
                return "left";
            } else if (right != null && articalId.equals(String.valueOf(right.getId())))
            {
                return "right";
            }
        }

        return "";
    }

    /**
     * Scans rows from the top and returns the index of the first row whose left or right article
     * id, as a string, equals articalId; it returns -1 when no row matches.
     */
    private int querryPosition(final String articalId)
    {
        boolean flag = false;
        String leftId = "";
        String RightId = "";
        int i = 0;
        for (i = 0; i < list.size(); i++) {
            ReviewTopicModel model = list.get(i);
            ArticleListModel left = model.getLeftData();
            ArticleListModel right = model.getRightData();
            if (left != null) {
                leftId = String.valueOf(left.getId());
            }
            if (right != null) {
                RightId = String.valueOf(right.getId());
            }
            if (articalId.equals(leftId) || articalId.equals(RightId)) {
                flag = true;
                break;
            }
        }

        if (flag)
        {
            return i;
        } else {
            return -1;
        }
    }

    /**
     * Holds the single image view of a header row.
     */
    public static class HeaderViewHolder {
        public SimpleDraweeView freso;
    }

    /**
     * Holds a body row's child views, looked up once per inflated view and reused for as long as
     * that view is recycled.
     */
    class CommentDynamicViewHolder {
        public TextView wordDescripe;
        public SimpleDraweeView leftUserIcon;
        public SimpleDraweeView rightUserIcon;
        public TextView leftUserName;
        public TextView rightUserName;

        public ImageView leftUserIconType;
        public ImageView rightUserIconType;

        public ImageView leftEyesIcon;
        public ImageView rightEyesIcon;

        public TextView leftShowHitNum;
        public TextView rightShowHitNum;

        public RelativeLayout leftImagePoint;
        public RelativeLayout rightImagePoint;

        public SimpleDraweeView rightBigIcon;
        public SimpleDraweeView leftBigIcon;
        
        public TwinklePointView rightImagePointDot;
        public TwinklePointView leftImagePointDot;
        public TextView leftContent;
        public TextView rightContent;
        public LinearLayout left;
        public LinearLayout right;
    }

    /**
     * Must match the number of header rows at the top of the list for isOdd to count body rows
     * correctly.
     */
    public void setHeaerNum(int heaerNum) {
        this.heaerNum = heaerNum;
    }

    public int getHeaerNum() {
        return heaerNum;
    }

    /**
     * Computed from the list rather than from the isOdd field. It is true only when at least one
     * non-header row exists and the last row has no right article. Example: 5 rows with heaerNum 1
     * leave 4 body rows; if the last is [E|-], the result is true.
     */
    public boolean isOdd() {
        if (list == null || (list.size() == this.getHeaerNum()))
        {
            return false;
        }

        int dynamicNum = list.size() - this.getHeaerNum();

        if (dynamicNum > 0) {
            ReviewTopicModel reviewTopicModel = this.getLastData();

            if (reviewTopicModel.getRightData() == null) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public void setOdd(boolean isOdd) {
        this.isOdd = isOdd;
    }

    /**
     * Returns the last row, or null when the list is empty.
     */
    public ReviewTopicModel getLastData() {
        return ((list != null && list.size() > 0) ? list.get(list.size() - 1) : null);
    }

    @Override
    public void onClick(View v) {

        // No listener registered means taps on either half are ignored.
        if (ontopicItemListener == null) {
            return;
        }

        // Both halves report the ArticleListModel that setBody stored in their tag.
        switch (v.getId()) {
            case R.id.left:
            case R.id.right:
                ontopicItemListener.onTopicItemClickListener((ArticleListModel) v.getTag());
                break;
        }

    }

    public void setOntopicItemListener(OntopicItemClickListener ontopicItemListener) {
        this.ontopicItemListener = ontopicItemListener;
    }
}

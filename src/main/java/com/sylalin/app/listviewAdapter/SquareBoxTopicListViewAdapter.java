/*
 * Backs a two-column topic grid in a ListView: each list entry is either a header row showing one
 * picture or a body row holding up to two topic cells, left and right. getView picks the row
 * layout from getItemViewType, reuses the view holder kept in the view's tag, and hands the row to
 * setHeader or setBody, which fill each present cell through the two setData methods and
 * addImagePoint. Each cell carries its topic model as a tag, so onClick can pass it to the
 * registered listener. cancelData removes one topic by id and shifts every later cell back one
 * slot, so rows stay packed two per row and only the last row may have a gap.
 */
package com.sylalin.app.listviewAdapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.circle.CircleData;
import com.sylalin.app.data.circle.ImageData;
import com.sylalin.app.mvpModel.UserInfoModel;
import com.sylalin.app.mvpModel.square.ReviewBoxTopicModel;
import com.sylalin.app.mvpModel.square.SquareBoxInnerTopicModel;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.image.ImageResUtils;
import com.sylalin.app.utils.system.DataUtils;
import com.sylalin.app.utils.system.ScreenUtils;
import com.sylalin.app.widget.circle.TwinklePointView;

import java.util.ArrayList;
import java.util.List;

import utan.renyuxian.R;

public class SquareBoxTopicListViewAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private List<ReviewBoxTopicModel> list;
    /**
     * Set only through setOdd; the isOdd() method computes its answer from the list and does not
     * read this field.
     */
    private boolean isOdd;
    private final static int headerType = 0;
    private final static int bodyType = 1;
    /**
     * Number of header rows at the front of the list, 0 by default and changed only by
     * setHeaerNum; isOdd subtracts it so headers are not counted as grid rows.
     */
    private int heaerNum = 0;
    /**
     * Pixel side of one cell picture, fixed in the constructor; used as the big picture height and
     * as the horizontal scale for image points.
     */
    private int parentWidth = 0;
    private int parentHeight = 0;
    /**
     * Half of this value is subtracted from a point's vertical offset in addImagePoint.
     */
    private int viewHeight = 0;

    /**
     * Receives the topic model of a tapped cell; while null, taps are ignored.
     */
    private OntopicItemClickListener ontopicItemListener;
    public SquareBoxTopicListViewAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        list = new ArrayList<ReviewBoxTopicModel>();

        // Each column gets half the screen width less 19dp, e.g. 540 - 57 = 483px on a 1080px
        // screen where 19dp is 57px; the height is set equal, so point scaling is square.
        parentWidth = (ScreenUtils.getScreenWidth() / 2) - ScreenUtils.dip2px(19);
        parentHeight = parentWidth;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values returned by getItemViewType, 0 for header and 1 for body, so the
        // ListView recycles header and body views separately.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only a model whose type is exactly "square_topic_header" becomes a header; any other
        // type, null included, is a body row.
        if("square_topic_header".equals(list.get(position).getType())) {
            return headerType;
        } else {
            return bodyType;
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SquareBoxTopicListViewAdapter.CommentDynamicViewHolder mholder = null;
        HeaderViewHolder hederViewholder = null;

        // A view is inflated only when the ListView has none to recycle; since the ListView
        // recycles by view type, a reused view carries the holder of the matching type in its tag.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case headerType:
                    hederViewholder = new HeaderViewHolder();
                    convertView = inflater.inflate(R.layout.item_square_topic_header_view, null, false);
                    hederViewholder.freso = (SimpleDraweeView)convertView.findViewById(R.id.freso);
                    convertView.setTag(hederViewholder);

                    break;
                case bodyType:
                    mholder = new SquareBoxTopicListViewAdapter.CommentDynamicViewHolder();
                    convertView = inflater.inflate(R.layout.item_square_topic_view, null, false);
                    mholder.wordDescripe = (TextView) convertView.findViewById(R.id.wordDescripe);
                    mholder.leftUserIcon = (SimpleDraweeView) convertView.findViewById(R.id.leftUserIcon);
                    mholder.rightUserIcon = (SimpleDraweeView) convertView.findViewById(R.id.rightUserIcon);
                    mholder.leftUserName = (TextView) convertView.findViewById(R.id.leftUserName);
                    mholder.rightUserName = (TextView) convertView.findViewById(R.id.rightUserName);
                    mholder.leftUserIconType = (ImageView) convertView.findViewById(R.id.leftUserIconType);
                    mholder.rightUserIconType = (ImageView) convertView.findViewById(R.id.rightUserIconType);
                    mholder.leftEyesIcon = (ImageView)convertView.findViewById(R.id.leftEyesIcon);
                    mholder.rightEyesIcon = (ImageView)convertView.findViewById(R.id.rightEyesIcon);
                    mholder.leftShowHitNum = (TextView) convertView.findViewById(R.id.leftShowHitNum);
                    mholder.rightShowHitNum = (TextView) convertView.findViewById(R.id.rightShowHitNum);
                    mholder.leftImagePoint = (RelativeLayout)convertView.findViewById(R.id.leftImagePoint);
                    mholder.rightImagePoint = (RelativeLayout)convertView.findViewById(R.id.rightImagePoint);
                    mholder.rightBigIcon = (SimpleDraweeView) convertView.findViewById(R.id.rightBigIcon);
                    // The picture heights are set once at inflation, so both cell pictures are as
                    // tall as the computed column width.
                    if(parentWidth > 0) {
                        ViewGroup.LayoutParams params = mholder.rightBigIcon.getLayoutParams();
                        params.height = parentWidth;
                        mholder.rightBigIcon.setLayoutParams(params);
                    }
                    mholder.leftBigIcon = (SimpleDraweeView) convertView.findViewById(R.id.leftBigIcon);
                    if(parentWidth > 0) {
                        ViewGroup.LayoutParams params = mholder.leftBigIcon.getLayoutParams();
                        params.height = parentWidth;
                        mholder.leftBigIcon.setLayoutParams(params);
                    }

                    mholder.leftContent = (TextView) convertView.findViewById(R.id.leftContent);
                    mholder.rightContent = (TextView) convertView.findViewById(R.id.rightContent);
                    mholder.left = (LinearLayout) convertView.findViewById(R.id.left);
                    mholder.right = (LinearLayout) convertView.findViewById(R.id.right);
                    mholder.leftImagePointDot = (TwinklePointView)convertView.findViewById(R.id.leftImagePointDot);
                    mholder.rightImagePointDot = (TwinklePointView)convertView.findViewById(R.id.rightImagePointDot);
                    // Both cells share this adapter as click listener; onClick reads the topic
                    // back from the tag that setBody puts on the cell.
                    mholder.left.setOnClickListener(this);
                    mholder.right.setOnClickListener(this);
                    convertView.setTag(mholder);
                    break;
            }
        } else {
            switch (getItemViewType(position)) {
                case headerType:
                    hederViewholder = (HeaderViewHolder) convertView.getTag();
                    break;
                case bodyType:
                    mholder = (SquareBoxTopicListViewAdapter.CommentDynamicViewHolder) convertView.getTag();
                    break;
            }

        }
        // Binding runs for new and reused views alike, so every state a row shows has to be set
        // again here or in the methods it calls.
        ReviewBoxTopicModel data = list.get(position);
        switch (getItemViewType(position)) {
            case headerType:
                setHeader(hederViewholder, data);
                break;
            case bodyType:
                setBody(mholder, data);
                break;
        }

        return convertView;
    }

    private void setHeader(HeaderViewHolder viewHolder, ReviewBoxTopicModel data) {
        // Only a non-empty path is parsed and loaded; an empty or null path leaves the drawee as
        // it was.
        if(!TextUtils.isEmpty(data.getHeaderPic())) {
            viewHolder.freso.setImageURI(Uri.parse(data.getHeaderPic()));
        }
    }

    private void setBody(CommentDynamicViewHolder mholder, ReviewBoxTopicModel data) {
        // Cells start INVISIBLE rather than GONE, so a row with only a left topic keeps the right
        // column's space empty.
        mholder.right.setVisibility(View.INVISIBLE);
        mholder.left.setVisibility(View.INVISIBLE);
        // Hidden first and shown only when the model asks for it, because reused rows would
        // otherwise keep the previous row's state.
        mholder.wordDescripe.setVisibility(View.GONE);
        if(data.isShowDescripe()) {
            mholder.wordDescripe.setVisibility(View.VISIBLE);
        }

        SquareBoxInnerTopicModel leftData = data.getLeftData();
        SquareBoxInnerTopicModel rightData = data.getRightData();
        if (leftData != null) {
            mholder.left.setVisibility(View.VISIBLE);
            // This tag is what onClick forwards, so it is refreshed on every bind together with
            // the visibility.
            mholder.left.setTag(leftData);
            setData(mholder, leftData, "left");
        }
        if (rightData != null) {
            mholder.right.setVisibility(View.VISIBLE);
            mholder.right.setTag(rightData);
            setData(mholder, rightData, "right");
        }
    }

    /**
     * Resets both cells' text colour to #333333, then routes the topic to the left or right set of
     * views; any type string other than "left" goes to the right views.
     */
    private void setData(CommentDynamicViewHolder mholder, SquareBoxInnerTopicModel data, String type) {
        UserInfoModel user = data.getUserInfo();
        mholder.rightContent.setTextColor(Color.parseColor("#333333"));
        mholder.leftContent.setTextColor(Color.parseColor("#333333"));

        if(user == null) {
            user = new UserInfoModel();
            user.setAvatar(data.getAvatar());
            user.setRealname(data.getRealname());
            user.setUserid(Integer.valueOf(data.getUserid()));
        }

        if("left".equals(type)) {
            setData(data,
                    mholder.leftUserIcon,
                    mholder.leftUserName,
                    mholder.leftUserIconType,
                    mholder.leftBigIcon,
                    mholder.leftShowHitNum,
                    mholder.leftContent,
                    mholder.leftImagePointDot,
                    mholder.leftImagePoint,
                    mholder.leftEyesIcon);
        } else {
            setData(data,
                    mholder.rightUserIcon,
                    mholder.rightUserName,
                    mholder.rightUserIconType,
                    mholder.rightBigIcon,
                    mholder.rightShowHitNum,
                    mholder.rightContent,
                    mholder.rightImagePointDot,
                    mholder.rightImagePoint,
                    mholder.rightEyesIcon);

        }
    }

    /**
     * Loads the cell picture, falling back to the bundled square background when the path is
     * empty, and when points exist places the dot at the first point only. Margins are x =
     * parentWidth * left - 13dp and y = parentHeight * top - viewHeight / 2. Example: parentWidth
     * 483, 13dp = 39px, left 0.5 and top 0.25 give a left margin of 202 and a top margin of 120
     * less half viewHeight.
     */
    private void addImagePoint(SimpleDraweeView bigPicContent,
                               TwinklePointView rightTopPointDot,
                               RelativeLayout imagePointLayout, ImageData ada) {
        List<CircleData.ImagePoints> list = ada.getImagePointsesList();
        if (!TextUtils.isEmpty(ada.getImagePath()))
        {
            bigPicContent.setImageURI(Uri.parse(ada.getImagePath()));
        }
        else
        {
            bigPicContent.setImageURI(ImageResUtils.getResourceUri(R.drawable.icon_square_bg));
        }

        // With no points, the dot and its layout stay GONE as the caller set them before this
        // call.
        if (list != null && list.size() > 0)
        {
            float left = DataUtils.transformatFloat(list.get(0).getLeft());
            float top = DataUtils.transformatFloat(list.get(0).getTop());
            int pointTop = viewHeight / 2;
            // The int casts truncate toward zero, so fractional pixel offsets are dropped.
            int disX = (int) (parentWidth * left - ScreenUtils.dip2px(13));
            int disY = (int) (parentHeight * top);
            int leftTopY = disY - pointTop;
            imagePointLayout.setVisibility(View.VISIBLE);
            rightTopPointDot.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) rightTopPointDot.getLayoutParams();
            layout.topMargin = leftTopY;
            layout.leftMargin = disX;
            rightTopPointDot.setLayoutParams(layout);
            rightTopPointDot.setContentView(list.get(0));
        }

    }

    /**
     * Fills one cell from a topic using the views of one side. The user falls back to a model
     * built from the topic's own avatar, name and id when getUserInfo is null. Picture, counter
     * and text depend on data.getType(): 1 is a meal check-in photo with like count, 4 to 6 show a
     * title only, 101 shows the intro with a hit count.
     */
    private void setData(SquareBoxInnerTopicModel data,
                         SimpleDraweeView userAvatar,
                         TextView userName,
                         ImageView userType,
                         SimpleDraweeView backgroundView,
                         TextView hitNum,
                         TextView content,
                         TwinklePointView pointView,
                         RelativeLayout pointLayout,
                         ImageView eyesView) {
        UserInfoModel user = data.getUserInfo();
        if(user == null) {
            user = new UserInfoModel();
            user.setAvatar(data.getAvatar());
            user.setRealname(data.getRealname());
            user.setUserid(Integer.valueOf(data.getUserid()));
        }

        if(!TextUtils.isEmpty(user.getAvatar())) {
            userAvatar.setImageURI(Uri.parse(user.getAvatar()));
        } else {
            // A null URI clears the avatar so a reused cell does not keep the previous user's
            // picture.
            userAvatar.setImageURI((Uri) null);
        }

        userName.setText(user.getRealname());
        // A user type of 0 means no badge; any other value maps to a drawable through
        // UserPropertiesUtils.
        if(user.getUserType() != 0) {
            userType.setVisibility(View.VISIBLE);
            userType.setImageResource(UserPropertiesUtils.getUserTypeRes2Square(user.getUserType()));
        }else {
            userType.setVisibility(View.GONE);
        }

        // Point views are hidden and the counter and eye icon shown before each bind, because
        // cells are recycled and types 1 and 4 to 6 change them.
        pointLayout.setVisibility(View.GONE);
        pointView.setVisibility(View.GONE);
        hitNum.setVisibility(View.VISIBLE);
        eyesView.setVisibility(View.VISIBLE);
        switch (data.getType()) {
            case 1:
                // 晒三餐照片滩
                if(data.getImage() != null && data.getImage().size() > 0) {
                    // Only the first image of the topic is shown, paired with the topic's
                    // positions list, from which addImagePoint places the dot.
                    ImageData imageData = new ImageData();
                    imageData.setImagePath(data.getImage().get(0));
                    CircleData.ImagePoints imagePoint = new CircleData.ImagePoints();
                    imageData.setImagePointsesList(data.getPositions());
                    addImagePoint(backgroundView,
                            pointView,
                            pointLayout,
                            imageData);
                }

                // Counts above 999 are capped: 1000 shows "999+", while 999 shows "999".
                if (data.getZanTotal() > 999)
                {
                    hitNum.setText("999+");
                }
                else
                {
                    hitNum.setText(String.valueOf(data.getZanTotal()));
                }

                StringBuffer stringBuffer = new StringBuffer("#三餐打卡#");
                // dakaType 1, 2 and 3 append breakfast, lunch or dinner; any other value leaves
                // only the check-in tag.
                switch (data.getDakaType())
                {
                    case 1:
                        stringBuffer.append("早餐");
                        break;
                    case 2:
                        stringBuffer.append("午餐");
                        break;
                    case 3:
                        stringBuffer.append("晚餐");
                        break;
                }
                SpannableStringBuilder style = new SpannableStringBuilder(stringBuffer.toString());
                // The colour span covers the whole text; SPAN_EXCLUSIVE_INCLUSIVE means text
                // appended at the end would take the colour, while text inserted at the start
                // would not.
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#65dbd9")), 0, style.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                content.setText(style);
                break;

            // Types 4 to 6 show the title only. The counter is set but then hidden along with the
            // eye icon; both are shown again before each bind.
            case 4:
            case 5:
            case 6:
                if(!TextUtils.isEmpty(data.getPicurl())) {
                    backgroundView.setImageURI(Uri.parse(data.getPicurl()));
                }
                // Uses the view count with the same 999 cap.
                if (data.getViewCnt() > 999) {
                    hitNum.setText("999+");
                }else {
                    hitNum.setText(String.valueOf(data.getViewCnt()));
                }
                content.setText(data.getTitle());
                hitNum.setVisibility(View.GONE);
                eyesView.setVisibility(View.GONE);
                break;

            case 101:
                if(!TextUtils.isEmpty(data.getPicurl())) {
                    backgroundView.setImageURI(Uri.parse(data.getPicurl()));
                }

                // Same 999 cap, applied to the hit count.
                if (data.getHitNum() > 999)
                {
                    hitNum.setText("999+");
                }else {
                    hitNum.setText(String.valueOf(data.getHitNum()));
                }
                // Type 101 uses the intro as text and leaves the counter and eye icon visible.
                content.setText(data.getIntro());

                break;
        }
    }


    /**
     * Appends to the existing rows rather than replacing them and does not call
     * notifyDataSetChanged, so the list shows the new rows only after that call.
     */
    public void setList(List<ReviewBoxTopicModel> list) {
        this.list.addAll(list);
    }

    /**
     * Inserts at index 0, ahead of every body row; heaerNum is not updated here, and isOdd relies
     * on it matching the number of header rows.
     */
    public void setHeader(ReviewBoxTopicModel data) {
        list.add(0, data);
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it reach the adapter.
     */
    public List<ReviewBoxTopicModel> getList() {
        return list;
    }

    /**
     * Removes the topic with the given id and keeps the grid packed. Example: rows
     * [A,B][C,D][E,F]; cancelling B clears row 0's right, then exchangePosition gives
     * [A,C][D,E][F,-]. Cancelling A first moves B into the left slot and ends as [B,C][D,E][F,-].
     * An id that is not found changes nothing and skips the refresh.
     */
    public void cancelData(String articalId) {
        int positon = querryPosition(articalId);
        if(positon != -1) {
            ReviewBoxTopicModel reviewBoxTopicModel = list.get(positon);
            SquareBoxInnerTopicModel left = reviewBoxTopicModel.getLeftData();
            SquareBoxInnerTopicModel right = reviewBoxTopicModel.getRightData();
            // 判断left 或者 right可用来处理当前 positon 和 其后的positon数据改变数据一次向前移动
            String state = leftOrRightPosition(positon, articalId);
            if("left".equals(state)) {
               // When the removed topic is the only cell of its row, the whole row is removed and
               // no later cells shift.
               if(right == null) {
                   // 移除这一行数据
                   list.remove(reviewBoxTopicModel);
               } else {
                   // 当前position 的左边数据被覆盖 ，把右边的数据放到左边
                   reviewBoxTopicModel.setLeftData(right);
                   // 把自身的右边赋值为null
                   reviewBoxTopicModel.setRightData(null);
                   // 移动后续的positon到当前position
                   exchangePosition(positon);
               }
            } else if("right".equals(state)) {
                // 当前position 的右边数据被移除
                reviewBoxTopicModel.setRightData(null);
                // 移动后续的positon到当前position
                exchangePosition(positon);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Shifts every cell after the given row back one slot: row i takes row i+1's left as its
     * right, and row i+1's right becomes its left. If the last row held one cell, that cell moves
     * up and the emptied row is removed; otherwise the last row's right, already copied to its
     * left, is cleared. Example with a one-cell tail: [A,-][C,D][E,-] from position 0 becomes
     * [A,C][D,E].
     */
    private void exchangePosition(int position) {
        int size = list.size();
        // Read before the loop because the loop changes the last row; a position that is already
        // the last row has no later cells and never removes a row.
        boolean odd = position != size - 1 && isOdd();
        for(int i = position; i < size; i++) {
            ReviewBoxTopicModel data = list.get(i);
            int preNum = i + 1;
            if(preNum < size) {
                ReviewBoxTopicModel preData = list.get(preNum);
                data.setRightData(preData.getLeftData());
                preData.setLeftData(preData.getRightData());
            }
        }
        if(odd) {
            list.remove(list.size() -1);
        }else {
            if(getLastData() != null)
                getLastData().setRightData(null);
        }
    }

    /**
     * Returns "left" or "right" for the side holding the id, checking left first, or an empty
     * string when position is -1 or neither side matches; ids are compared as strings via
     * String.valueOf.
     */
    private String  leftOrRightPosition(int positon, String articalId) {
        if(positon != -1) {
            ReviewBoxTopicModel reviewBoxTopicModel = list.get(positon);
            SquareBoxInnerTopicModel left = reviewBoxTopicModel.getLeftData();
            SquareBoxInnerTopicModel right = reviewBoxTopicModel.getRightData();
            if(left != null && articalId.equals(String .valueOf(left.getId()))) {
                return "left";
            } else if(right != null &&articalId.equals(String .valueOf(right.getId()))) {
                return "right";
            }
        }
        return "";
    }

    /**
     * Scans all rows in order, headers included, comparing articalId with the last seen left and
     * right id strings, and returns the first matching index or -1.
     */
    private int querryPosition(String articalId) {
        String leftId = "";
        String RightId ="";
        for(int i = 0; i < list.size(); i++) {
            ReviewBoxTopicModel model = list.get(i);
            SquareBoxInnerTopicModel left = model.getLeftData();
            SquareBoxInnerTopicModel right = model.getRightData();
            if(left != null )
                leftId = String.valueOf(left.getId());
            if(right != null)
                RightId = String.valueOf(right.getId());
            if(articalId.equals(leftId)||articalId.equals(RightId))
                return i;
        }
        return -1;
    }

    /**
     * Views of both cells of a body row, found once at inflation and kept as the row view's tag.
     */
    class CommentDynamicViewHolder {
        public SimpleDraweeView leftUserIcon;
        public TextView leftUserName;
        public SimpleDraweeView leftBigIcon;
        public ImageView leftUserIconType;
        public ImageView leftEyesIcon;
        public TextView leftShowHitNum;
        public TextView leftContent;
        public TwinklePointView leftImagePointDot;
        public RelativeLayout leftImagePoint;
        public SimpleDraweeView rightUserIcon;
        public TextView rightUserName;
        public SimpleDraweeView rightBigIcon;
        public ImageView rightUserIconType;
        public ImageView rightEyesIcon;
        public TextView rightShowHitNum;
        public TextView rightContent;
        public TextView wordDescripe;
        public TwinklePointView rightImagePointDot;
        public RelativeLayout rightImagePoint;
        public LinearLayout left;
        public LinearLayout right;
    }

    /**
     * Holder for header rows; only the picture view is bound.
     */
    public static class HeaderViewHolder {
        public SimpleDraweeView freso;
    }

    /**
     * Set through setOntopicItemListener; receives the topic model taken from the tapped cell's
     * tag.
     */
    public interface OntopicItemClickListener {
         public void onTopicItemClickListener(SquareBoxInnerTopicModel data);
    }

    public void setHeaerNum(int heaerNum) {
        this.heaerNum = heaerNum;
    }

    public int getHeaerNum() {
        return heaerNum;
    }

    /**
     * True when there is at least one row beyond the heaerNum header rows and the last row has no
     * right cell. Example: heaerNum 1 with rows [header][A,B][C,-] gives true; a list holding only
     * [header] gives false.
     */
    public boolean isOdd() {
        if(list != null && list.size() !=getHeaerNum()) {
            int dynamicNum = list.size() - getHeaerNum();
            if(dynamicNum > 0) {
                ReviewBoxTopicModel reviewTopicModel = getLastData();
                if(reviewTopicModel.getRightData() == null)
                    return true;
            }
        }
        return false;
    }

    public void setOdd(boolean isOdd) {
        this.isOdd = isOdd;
    }

    /**
     * Null only when the list is empty.
     */
    public ReviewBoxTopicModel getLastData() {
        if(list != null && list.size() > 0) {
            return list.get(list.size() - 1);
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only the two cell containers are handled; clicks from any other view id are ignored.
        if(ontopicItemListener != null) {
            switch (v.getId()) {
                case R.id.left:
                case R.id.right:{
                    SquareBoxInnerTopicModel data = (SquareBoxInnerTopicModel) v.getTag();
                    ontopicItemListener.onTopicItemClickListener(data);
                    break;
                }
            }
        }
    }

    public void setOntopicItemListener(OntopicItemClickListener listener) {
        this.ontopicItemListener = listener;
    }
}

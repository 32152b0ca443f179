/*
 * Renders one chat message row and reports user gestures to a SelectionListener. setView caches
 * the child views and registers this object as their click, long-click and double-click handler.
 * setData stores the message in mData, fills the avatar, name and badge, hides every optional
 * content block, and then reveals the block chosen by the message type. Each gesture builds an
 * Intent with an action string, attaches it to mData and hands mData to the listener, so setView,
 * setSelectionListener and setData must all run before input arrives. Voice rows also go through
 * AudioPlayView, which reports play state back through playState.
 */
package com.sylalin.app.widget.message;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.data.Entry;
import com.sylalin.app.data.chatRoom.PostData;
import com.sylalin.app.data.product.ProductData;
import com.sylalin.app.data.square.TopicData;
import com.sylalin.app.model.FileLoader;
import com.sylalin.app.model.ImageLoader;
import com.sylalin.app.model.Intent;
import com.sylalin.app.utils.AudioUtils;
import com.sylalin.app.utils.ClickUtils;
import com.sylalin.app.utils.StringUtils;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.ViewUtils;
import com.sylalin.app.utils.image.ImageResUtils;
import com.sylalin.app.utils.image.ImageUtils;
import com.sylalin.app.widget.Selectable;
import com.sylalin.app.widget.SelectionListener;
import com.sylalin.app.widget.doubleClick.DoubleClickTextView;
import com.sylalin.app.widget.doubleClick.OnDoubleClickListener;
import com.sylalin.app.widget.voice.AudioPlayView;
import com.sylalin.db.repository.function.MessageFunctionRepository;
import com.ixnefen.app.sdk.utancommon.log.L;

import database.HtmlData;
import database.Message;
import database.User;

import java.io.File;

import utan.renyuxian.R;

public class ItemMessageMainView extends RelativeLayout implements View.OnLongClickListener,
        Selectable<Entry>, View.OnClickListener, OnDoubleClickListener, AudioUtils.AudioPlayStateListener {

    private ImageView mIvAvatar;
    private ImageView mUserType;
    private ImageView mIvContent;
    private ImageView mIvDakaIcon;
    private ImageView mIvSignComment;
    private DoubleClickTextView mTvContent;
    /**
     * Receives mData on every gesture. It is set through setSelectionListener and is also passed
     * to the voice view in setData.
     */
    private SelectionListener<Entry> mListener;
    private SimpleDraweeView mTvProductImage;
    private TextView mTvName, mTvProductName, mTvProductDesc, mTvProductPrice;
    private RelativeLayout mRlUrl;
    private LinearLayout mRlProduct;
    private TextView mTvUrlTitle, mTvUrlDesc;
    private SimpleDraweeView mIvUrlImage;
    private AudioPlayView mTvVoiceView;
    private TextView mTvVoiceUnReadTip;
    private TextView mTvVoiceTime;
    private LinearLayout mLlVoiceContentTip;
    /**
     * The message last bound by setData. Gestures attach their Intent to it, and playState
     * compares incoming messages against it.
     */
    private Message mData;
    private LinearLayout mTvContentLayout;
    private RelativeLayout mTvPostContentLayout; // 引用文本的内容
    private TextView mTvPostContentView; // 转发的内容
    private TextView mTvPostUserView;
    private ImageView mIvPostImage;
    private TextView mFromTopic;
    private ImageView mDakaShareImage;

    public ItemMessageMainView(Context context) {
        this(context, null);
    }

    public ItemMessageMainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemMessageMainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must run before setData, which dereferences every cached field. The text view gets
     * long-click and double-click handlers but no single-click one. iv_daka_share gets its click
     * handler only in setPicView, and rl_url gets its long-click handler only in showHtmlData or
     * showTopicData.
     */
    protected void setView(View view) {
        mIvAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
        mIvContent = (ImageView) view.findViewById(R.id.iv_content);
        mIvDakaIcon = (ImageView) view.findViewById(R.id.iv_daka_icon);
        mDakaShareImage = (ImageView) view.findViewById(R.id.iv_daka_share);
        mIvSignComment = (ImageView) view.findViewById(R.id.iv_sign_comment);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvContent = (DoubleClickTextView) view.findViewById(R.id.tv_content);
        mRlUrl = (RelativeLayout) view.findViewById(R.id.rl_url);
        mFromTopic = (TextView) view.findViewById(R.id.from_topic);
        mTvUrlTitle = (TextView) view.findViewById(R.id.tv_url_title);
        mTvUrlDesc = (TextView) view.findViewById(R.id.tv_url_desc);
        mIvUrlImage = (SimpleDraweeView) view.findViewById(R.id.iv_url_image);
        mTvVoiceView = (AudioPlayView) view.findViewById(R.id.tv_voice);
        mLlVoiceContentTip = (LinearLayout) view.findViewById(R.id.ll_voice_tip);
        mTvVoiceTime = (TextView) view.findViewById(R.id.tv_voice_time);
        mTvVoiceUnReadTip = (TextView) view.findViewById(R.id.tv_voice_unread_tip);
        mUserType = (ImageView) view.findViewById(R.id.iv_usertype);
        mRlProduct = (LinearLayout) view.findViewById(R.id.rl_product);
        mTvProductImage = (SimpleDraweeView) view.findViewById(R.id.iv_product_image);
        mTvProductDesc = (TextView) view.findViewById(R.id.tv_product_desc);
        mTvProductName = (TextView) view.findViewById(R.id.tv_product_title);
        mTvProductPrice = (TextView) view.findViewById(R.id.tv_product_price);
        mTvContentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        mTvPostContentLayout = (RelativeLayout) view.findViewById(R.id.ll_post_txt_content);
        mTvPostContentView = (TextView) view.findViewById(R.id.tv_post_content);
        mTvPostUserView = (TextView) view.findViewById(R.id.tv_post_to_user);
        mIvPostImage = (ImageView) view.findViewById(R.id.iv_posted_img);

        mTvContent.setOnLongClickListener(this);
        mTvContent.setOnDoubleClickListener(this);
        mIvAvatar.setOnClickListener(this);
        mIvContent.setOnClickListener(this);
        mRlUrl.setOnClickListener(this);
        mIvAvatar.setOnLongClickListener(this);
        mTvVoiceView.setOnClickListener(this);
        mTvVoiceView.setOnLongClickListener(this);
        mIvContent.setOnLongClickListener(this);
        mTvPostContentLayout.setOnLongClickListener(this);
        mRlProduct.setOnClickListener(this);
        mIvPostImage.setOnClickListener(this);
        mIvPostImage.setOnLongClickListener(this);
    }

    /**
     * Uses the same mData-plus-listener path as onClick, but dereferences both fields directly, so
     * setData and setSelectionListener must have run first.
     */
    @Override
    public void onDoubleClick(View view) {
        Intent intent = new Intent();
        intent.setAction("renyuxian.intent.action.message.double.click");
        mData.setIntent(intent);
        mListener.onSelectionChanged(mData, true);
    }

    /**
     * Maps the clicked view id to an action string that the listener later reads from mData's
     * Intent. Any id not listed gets the other-click action rather than being ignored.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_avatar:
                intent.setAction("renyuxian.intent.action.message.user.click");
                break;
            case R.id.iv_content:
            case R.id.iv_posted_img:
                // The on-screen bounds of mIvContent are attached as the photos.rect extra for
                // both the main image and the quoted image.
                intent.putExtra("renyuxian.intent.extra.photos.rect", ViewUtils.getImageViewRect(mIvContent));
                intent.setAction("renyuxian.intent.action.detail.pic");
                break;
            case R.id.tv_voice:
                // playAudio below marks the message read and starts playback before the listener
                // is notified, so the listener already sees the updated read flag.
                mTvVoiceUnReadTip.setVisibility(View.INVISIBLE);
                intent.setAction("renyuxian.intent.action.play.audio");
                playAudio(mData);
                break;
            case R.id.iv_daka_share:
                // A repeat tap that isFastClick rejects returns here, so neither the Intent on
                // mData nor the listener is touched for that tap.
                if (!ClickUtils.isFastClick()) {
                    intent.setAction("renyuxian.intent.action.message.daka.share");
                } else {
                    return;
                }
                break;
            case R.id.rl_url:
                intent.setAction("renyuxian.intent.action.message.url");
                break;
            case R.id.rl_product:
                intent.setAction("renyuxian.intent.action.message.product");
                break;
            case R.id.btn_send_fail:
                intent.setAction("renyuxian.intent.action.message.resend");
                break;
            default:
                intent.setAction("renyuxian.intent.action.message.other.click");
        }
        // The Intent travels on the message object itself. When mData is null, no Intent is
        // stored, but the listener is still called, with null.
        if (mData != null) {
            mData.setIntent(intent);
        }
        if (mListener != null) {
            mListener.onSelectionChanged(mData, true);
        }

    }

    @Override
    public void setSelectable(boolean selected) {

    }

    @Override
    public void setXSelected(boolean selected) {

    }

    @Override
    public void setSelectionListener(SelectionListener<Entry> mListener) {
        this.mListener = mListener;
    }

    /**
     * Every registered target gets the generic long-click action except the avatar, which gets its
     * own. Returning true consumes the long press, so the same touch does not also produce a
     * click.
     */
    @Override
    public boolean onLongClick(View v) {

        String action = "renyuxian.intent.action.message.onlong.click";
        switch (v.getId()) {
            case R.id.iv_avatar:
                action = "renyuxian.intent.action.message.onlong.avatar.click";
                break;
        }
        Intent intent = new Intent();
        intent.setAction(action);
        if (mData != null) {
            mData.setIntent(intent);
        }
        if (mListener != null) {
            mListener.onSelectionChanged(mData, true);
        }
        return true;
    }

    /**
     * Fills the link card with title and content. When the image URL is empty, a bundled drawable
     * is loaded through a resource URI so the SimpleDraweeView still receives a URI.
     */
    private void showHtmlData(HtmlData data) {
        mRlUrl.setVisibility(VISIBLE);
        mRlUrl.setOnLongClickListener(this);
        mTvUrlTitle.setText(data.getTitle());
        mTvUrlDesc.setText(data.getContent());
        if (!TextUtils.isEmpty(data.getImageUrl())) {
            mIvUrlImage.setImageURI(Uri.parse(data.getImageUrl()));
        } else {
            mIvUrlImage.setImageURI(ImageResUtils.getResourceUri(R.drawable.icon_url));
        }
    }

    /**
     * Reuses the link card for a topic. It re-shows the from_topic label that setData hid and
     * always uses a fixed resource icon instead of a remote image.
     */
    private void showTopicData(TopicData data) {
        mRlUrl.setVisibility(VISIBLE);
        mFromTopic.setVisibility(VISIBLE);
        mRlUrl.setOnLongClickListener(this);
        mTvUrlTitle.setText(data.getTitle());
        mTvUrlDesc.setText(data.getIntro());
        mIvUrlImage.setImageURI(ImageResUtils.getResourceUri(R.drawable.icon_square_active_speek));
    }

    /**
     * Shows the text block and the quoted PostData. Origin type 0 shows the quoted text; type 1
     * shows the quoted image; other types change neither quoted view. Without PostData both quoted
     * views are hidden. This matters because setData does not reset those two views itself.
     */
    private void showOrdinaryData(final Message msg) {
        mTvContentLayout.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(msg.getContent())) {
            mTvContent.setText(StringUtils.convertNormalStringToSpannableString(msg.getContent()));
        }
        if (msg.getPostData() != null) {
            PostData postData = msg.getPostData();
            switch (postData.getOriginType()) {
                case 0:// 文本
                {
                    mTvPostContentLayout.setVisibility(VISIBLE);
                    mIvPostImage.setVisibility(View.GONE);
                    mTvPostContentView.setText(StringUtils.convertNormalStringToSpannableString(postData
                            .getOriginContent()));
                    // The quoted author is prefixed with an at sign, so an origin_realname of "x"
                    // displays as "@x".
                    mTvPostUserView.setText("@" + postData.getOrigin_realname());
                }
                    break;
                case 1:// 图片
                {
                    mTvPostContentLayout.setVisibility(View.GONE);
                    mIvPostImage.setVisibility(View.VISIBLE);
                    ImageLoader.displayWeiChatImageView(mIvPostImage, postData.getOriginContent());
                }

                    break;
                default:
                    // 其它暂时无显示
                    break;
            }
        } else {
            mTvPostContentLayout.setVisibility(View.GONE);
            mIvPostImage.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the header first, then resets the content blocks, then fills exactly one block by msg
     * type. A null user gets the female default avatar, an invisible badge and an empty name.
     */
    @TargetApi(16)
    protected void setData(Message msg) {
        mData = msg;
        final User user = msg.getUser();
        if (user != null) {
            if (!TextUtils.isEmpty(user.getAvatar())) {
                // The empty success callback leaves display to ImageLoader. On failure, the avatar
                // is cleared on the User object, so later binds of the same user skip the download
                // branch. A sex-based default is drawn with corner radius 30.
                ImageLoader.display(mIvAvatar, user.getAvatar(), new ImageLoader.DownLoadBitmapListener() {
                    @Override
                    public void onDownLoadCompleted(String path, Bitmap bitmap) {
                    }

                    @Override
                    public void onDownLoadFailed(String path, Bitmap bitmap) {
                        user.setAvatar("");
                        mIvAvatar.setImageBitmap(ImageUtils.getRoundedCornerBitmap(BitmapFactory.decodeResource(
                                getResources(), UserPropertiesUtils.getUserDefaultAvatarRes(user.getSex())),
                                30.0F));
                    }
                });
            } else {
                // Only sex 1 maps to the male default; any other value, including 0, falls to the
                // female drawable.
                if (user.getSex() == 1) {
                    mIvAvatar.setImageResource(R.drawable.default_seventy_pix_male);
                } else {
                    mIvAvatar.setImageResource(R.drawable.default_seventy_pix_female);
                }
            }
            // The type badge shows only on other people's messages with a nonzero user type.
            // INVISIBLE keeps its layout space, unlike GONE.
            if (!msg.getIsOwn()) { // 非自己发的消息
                if (user.getUserType() != 0) {
                    mUserType.setVisibility(View.VISIBLE);
                    mUserType.setImageResource(UserPropertiesUtils.getUserTypeRes(user.getUserType()));
                } else {
                    mUserType.setVisibility(View.INVISIBLE);
                }
            } else {
                mUserType.setVisibility(View.INVISIBLE);
            }
            // A non-empty remark name wins over the real name.
            mTvName.setText(TextUtils.isEmpty(msg.getUser().getRemarkName()) ? msg.getUser().getRealName()
                    : msg.getUser().getRemarkName());
        } else {
            mUserType.setVisibility(View.INVISIBLE);
            mIvAvatar.setImageResource(R.drawable.default_seventy_pix_female);
            mTvName.setText("");
        }

        // Hiding every optional block first stops a view previously bound to another type from
        // still showing that type's block. Each case below then reveals only what it needs.
        mTvContentLayout.setVisibility(View.GONE);
        mLlVoiceContentTip.setVisibility(View.GONE);
        mTvVoiceView.setVisibility(View.GONE);
        mRlUrl.setVisibility(View.GONE);
        mRlProduct.setVisibility(View.GONE);
        mIvContent.setVisibility(View.GONE);
        mIvDakaIcon.setVisibility(View.GONE);
        mDakaShareImage.setVisibility(View.GONE);
        mIvSignComment.setVisibility(View.GONE);
        mFromTopic.setVisibility(View.GONE);

        // Types not listed here, and type 18 without topic data, end up showing only the header.
        switch (msg.getMsgType()) {
            case 0:
            case 9:
            case 27:
            case 29:
                showOrdinaryData(msg);
                break;
            case 1: // 图片
            case 23: // 打卡
                setPicView(msg);
                break;
            case 2: // 语音
                mLlVoiceContentTip.setVisibility(View.VISIBLE);
                if (!msg.getIsOwn()) {
                    // For received voice messages, read state comes from the stored copy looked up
                    // by message id, not from msg. A missing stored copy counts as unread and
                    // shows the dot. Own messages never show it.
                    Message message = MessageFunctionRepository.getMessageByMsgId(msg.getMessageId());
                    if (message != null && message.getIsReadAudio()) {
                        mTvVoiceUnReadTip.setVisibility(View.INVISIBLE);
                    } else {
                        mTvVoiceUnReadTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    mTvVoiceUnReadTip.setVisibility(View.INVISIBLE);
                }
                loadAudioResource(msg);
                // Milliseconds are truncated to whole seconds, so 5900 ms shows as 5 followed by a
                // double-quote mark.
                int duration = (int) (msg.getAudioDuration() / 1000L);
                mTvVoiceTime.setText(duration + "\"");
                // The voice view shares the listener and reports play state back here. isPlayAudio
                // then decides whether the view starts in the playing or stopped state, so
                // rebinding restores the current playback appearance.
                mTvVoiceView.setSelectionListener(mListener);
                mTvVoiceView.setPlayStateListener(this);
                mTvVoiceView.setData(mData);
                if (msg.isPlayAudio()) {
                    mTvVoiceView.startAudio(mData);
                } else {
                    mTvVoiceView.stopAudio(mData);
                }
                mTvVoiceView.setVisibility(View.VISIBLE);
                break;
            case 5: // 用户选择的货品
                mRlProduct.setVisibility(View.VISIBLE);
                if (msg.getProductData() != null) {
                    ProductData productData = msg.getProductData();
                    if (!TextUtils.isEmpty(productData.getPicurl())) {
                        // Only http or https picture URLs are loaded; any other non-empty value
                        // leaves the product image unchanged.
                        if (productData.getPicurl().startsWith("http://")
                                || productData.getPicurl().startsWith("https://")) {
                            ImageLoader.display(mTvProductImage, productData.getPicurl());
                        }
                    }
                    if (!TextUtils.isEmpty(productData.getProductName())) {
                        // Names longer than 12 characters use a smaller size. A 13-character name
                        // gets 10, and a 12-character name keeps 12. The int argument is taken in
                        // scaled pixels.
                        if (productData.getProductName().length() > 12) {
                            mTvProductName.setTextSize(10);
                        } else {
                            mTvProductName.setTextSize(12);
                        }
                        mTvProductName.setText(productData.getProductName());
                    }
                    // The agent price is inserted into the chatroom_product_price format string
                    // from resources.
                    mTvProductPrice.setText(String.format(getResources().getString(R.string.chatroom_product_price),
                            productData.getPriceAgent()));
                }

                break;
            case 3: // 网络图文信息
            case 28:
                // Types 3 and 28 fall back to the plain text renderer when no HtmlData is
                // attached.
                if (msg.getHtmlData() == null) {
                    showOrdinaryData(msg);
                } else {
                    showHtmlData(msg.getHtmlData());
                }
                break;
            case 18: // 话题消息
                if (msg.getTopicData() != null)
                    showTopicData(msg.getTopicData());
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks for any message not equal to mData are ignored, as are states other than playing
     * and stopped. mData must already be set.
     */
    @Override
    public void playState(Message message, int playState) {
        if (mData.equals(message)) {
            switch (playState) {
                case AudioPlayView.STATE_PLAY_ING:
                    mTvVoiceView.startAudio(message);
                    break;
                case AudioPlayView.STATE_PLAY_STOP:
                    mTvVoiceView.stopAudio(message);
                    break;
            }
        }
    }

    /**
     * The first play of a message sets both isReadAudio and autoReadAudio and saves the message
     * through the repository. Later plays only clear autoReadAudio and do not save. Playback is
     * then delegated to the voice view.
     */
    public void playAudio(Message message) {
        if (mTvVoiceUnReadTip.getVisibility() == View.VISIBLE) {
            mTvVoiceUnReadTip.setVisibility(View.INVISIBLE);
        }
        if (!message.getIsReadAudio()) {
            message.setIsReadAudio(true);
            message.setAutoReadAudio(true);
            L.d("插入消息-" + message.getContent() + " = " + message.getAppMsgId());
            MessageFunctionRepository.insertOrUpdateMsg(message);
        } else {
            message.setAutoReadAudio(false);
        }
        mTvVoiceView.playAudio(message);
    }

    /**
     * The URL comes from mData's content rather than from the parameter. In the failure callback,
     * a non-null file's absolute path is stored on the given message as its local path. The
     * completion callback does nothing.
     */
    private void loadAudioResource(final Message message) {
        String audioUrl = mData.getContent();
        FileLoader.downLoadFile(audioUrl, new FileLoader.DownLoadFileListener() {

            @Override
            public void onDownLoadFailed(String url, File file) {
                if (file != null) {
                    message.setLocalPath(file.getAbsolutePath());
                }
            }

            @Override
            public void onDownLoadCompleted(String path, File file) {

            }
        });
    }

    /**
     * dakaType 0 takes the plain picture path. Any other value takes the daka path, which adds the
     * daka icon and share button.
     */
    private void setPicView(Message msg) {
        mIvContent.setVisibility(View.VISIBLE);
        if (msg.getDakaType() == 0) {
            // A local file is used only when displayType is 1 and a local path exists. Otherwise
            // the thumbnail and then the content URL are requested.
            if (msg.getDisplayType() == 1
                    && !TextUtils.isEmpty(msg.getLocalPath())) {
                ImageLoader.displayPhoto(mIvContent, msg.getLocalPath(), new ImageLoader.DownLoadBitmapListener() {
                    @Override
                    public void onDownLoadCompleted(String path, Bitmap bitmap) {
                        // Loaded bitmaps are redrawn with corner radius 15. A null bitmap leaves
                        // whatever the loader already placed.
                        if (bitmap != null)
                            mIvContent.setImageBitmap(ImageUtils.getRoundedCornerBitmap(bitmap, 15));
                    }

                    @Override
                    public void onDownLoadFailed(String path, Bitmap bitmap) {
                        mIvContent.setImageResource(R.drawable.icon_message_pic_fail);
                    }
                });
            } else {
                // When both a thumbnail and a content URL are present, both loads target the same
                // mIvContent. A non-http value shows the failure icon instead.
                if (!TextUtils.isEmpty(msg.getPicOfThumbnail())) {
                    if (msg.getPicOfThumbnail().startsWith("http://")
                            || msg.getPicOfThumbnail().startsWith("https://")) {
                        ImageLoader.displayWeiChatImageView(mIvContent, msg.getPicOfThumbnail(),
                                new ImageLoader.DownLoadBitmapListener() {
                                    @Override
                                    public void onDownLoadFailed(String path, Bitmap bitmap) {
                                        mIvContent.setImageResource(R.drawable.icon_message_pic_fail);
                                    }

                                    @Override
                                    public void onDownLoadCompleted(String path, Bitmap bitmap) {
                                        if (bitmap != null)
                                            mIvContent.setImageBitmap(ImageUtils
                                                    .getRoundedCornerBitmap(bitmap, 15));
                                    }
                                });
                    } else {
                        // 图片url不合法
                        mIvContent.setImageResource(R.drawable.icon_message_pic_fail);
                    }
                }
                // The content URL is checked separately from the thumbnail, so a bad content value
                // can replace a thumbnail already requested with the failure icon.
                if (!TextUtils.isEmpty(msg.getContent())) {
                    if (msg.getContent().startsWith("http://") || msg.getContent().startsWith("https://")) {
                        ImageLoader.displayWeiChatImageView(mIvContent, msg.getContent(),
                                new ImageLoader.DownLoadBitmapListener() {
                                    @Override
                                    public void onDownLoadFailed(String path, Bitmap bitmap) {
                                        mIvContent.setImageResource(R.drawable.icon_message_pic_fail);
                                    }

                                    @Override
                                    public void onDownLoadCompleted(String path, Bitmap bitmap) {
                                        if (bitmap != null)
                                            mIvContent.setImageBitmap(ImageUtils
                                                    .getRoundedCornerBitmap(bitmap, 15));
                                    }
                                });
                    } else {
                        // 图片url不合法
                        mIvContent.setImageResource(R.drawable.icon_message_pic_fail);
                    }
                }
            }

        } else { // 打卡消息
            // The daka image URL prefers signUrl and falls back to the message content when
            // signUrl is empty.
            String imgUrl = msg.getSignUrl();
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = msg.getContent();
            }
            // When isDaka is false, the icon and the share button both keep the GONE state set in
            // setData.
            if (msg.getIsDaka()) {
                mIvDakaIcon.setVisibility(View.VISIBLE);
                // The share button appears only for the sender's own message with status 0, type
                // 23 and daka type 1, 2 or 3. Its click handler is attached here, not in setView.
                if (!msg.getIsOwn() || msg.getMsgStatus() != 0) {
                    mDakaShareImage.setVisibility(View.GONE);
                } else {
                    if (msg.getMsgType() == 23) {
                        switch (msg.getDakaType()) {
                            case 1:
                            case 2:
                            case 3:
                                mDakaShareImage.setVisibility(View.VISIBLE);
                                mDakaShareImage.setOnClickListener(this);
                                mDakaShareImage.setImageResource(R.drawable.icon_menu_share);
                                break;
                            default:
                                mDakaShareImage.setVisibility(View.GONE);
                                break;
                        }
                    } else {
                        mDakaShareImage.setVisibility(View.GONE);
                    }
                }
                // Daka types 1, 2 and 3 each get their own icon; any other type hides the icon
                // that was made visible above.
                if (msg.getDakaType() == 1) {
                    mIvDakaIcon.setImageResource(R.drawable.icon_sign_breakfest);
                } else if (msg.getDakaType() == 2) {
                    mIvDakaIcon.setImageResource(R.drawable.icon_sign_lunch);
                } else if (msg.getDakaType() == 3) {
                    mIvDakaIcon.setImageResource(R.drawable.icon_sign_dinner);
                } else {
                    mIvDakaIcon.setVisibility(View.GONE);
                }
            }
            // INVISIBLE here keeps the comment icon's space, whereas setData had set it to GONE.
            mIvSignComment.setVisibility(View.INVISIBLE);
            // Sources are tried in order: local path, then thumbnail, then imgUrl. Unlike the
            // plain branch, only the first non-empty source is loaded.
            if (!TextUtils.isEmpty(msg.getLocalPath())) {
                ImageLoader.displayPhoto(mIvContent, msg.getLocalPath(), new ImageLoader.DownLoadBitmapListener() {
                    @Override
                    public void onDownLoadCompleted(String path, Bitmap bitmap) {
                        if (bitmap != null)
                            mIvContent.setImageBitmap(ImageUtils.getRoundedCornerBitmap(bitmap, 15));
                    }

                    @Override
                    public void onDownLoadFailed(String path, Bitmap bitmap) {
                        mIvContent.setImageResource(R.drawable.icon_message_pic_fail);
                    }
                });
            } else if (!TextUtils.isEmpty(msg.getPicOfThumbnail())) {
                // A non-empty thumbnail that is not http or https shows the failure icon and does
                // not fall back to imgUrl.
                if (msg.getPicOfThumbnail().startsWith("http://") || msg.getPicOfThumbnail().startsWith("https://")) {
                    ImageLoader.displayWeiChatImageView(mIvContent, msg.getPicOfThumbnail(),
                            new ImageLoader.DownLoadBitmapListener() {
                                @Override
                                public void onDownLoadFailed(String path, Bitmap bitmap) {
                                    mIvContent.setImageResource(R.drawable.icon_message_pic_fail);
                                }

                                @Override
                                public void onDownLoadCompleted(String path, Bitmap bitmap) {
                                    if (bitmap != null)
                                        mIvContent.setImageBitmap(ImageUtils.getRoundedCornerBitmap(bitmap, 15));
                                }
                            });
                } else {
                    // 图片url不合法
                    mIvContent.setImageResource(R.drawable.icon_message_pic_fail);
                }
            } else if (!TextUtils.isEmpty(imgUrl)) {
                if (imgUrl.startsWith("http://") || imgUrl.startsWith("https://")) {
                    ImageLoader.displayWeiChatImageView(mIvContent, imgUrl, new ImageLoader.DownLoadBitmapListener() {
                        @Override
                        public void onDownLoadFailed(String path, Bitmap bitmap) {
                            mIvContent.setImageResource(R.drawable.icon_message_pic_fail);
                        }

                        @Override
                        public void onDownLoadCompleted(String path, Bitmap bitmap) {
                            if (bitmap != null)
                                mIvContent.setImageBitmap(ImageUtils.getRoundedCornerBitmap(bitmap, 15));
                        }
                    });
                } else {
                    // 图片url不合法
                    mIvContent.setImageResource(R.drawable.icon_message_pic_fail);
                }
            }
        }
    }

}

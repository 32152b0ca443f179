/*
 * Binds a list of FavModel records to list rows of three layouts: links, text or image posts
 * (optionally shown as a reply with the replied-to user), and voice clips. getView picks the
 * layout from the model's type, inflates it once and caches a holder of its views as the view's
 * tag; each set*Data method then fills the shared header through setBarData before its own part.
 * The adapter is also the click listener for the rows' images, link block and play view. Image and
 * link clicks are passed to an OnFavItemClickListener, play clicks start audio here, and playState
 * later relays start and stop events for the clip clicked last; all of this happens only once a
 * listener has been set.
 */
package com.sylalin.app.listviewAdapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.model.ImageLoader;
import com.sylalin.app.mvpModel.favModel.FavModel;
import com.sylalin.app.mvpModel.favModel.ReplyContentModel;
import com.sylalin.app.utils.AudioUtils;
import com.sylalin.app.utils.MessageUtils;
import com.sylalin.app.utils.StringUtils;
import com.sylalin.app.utils.UserPropertiesUtils;
import com.sylalin.app.utils.image.ImageResUtils;
import com.sylalin.app.utils.system.DateUtils;
import com.sylalin.app.widget.CircularImage;
import com.sylalin.app.widget.voice.AudioPlayView;

import database.HtmlData;
import database.Message;
import database.User;

import java.util.List;

import utan.renyuxian.R;

public class FavListAdapter extends BaseAdapter implements View.OnClickListener,
		AudioUtils.AudioPlayStateListener {

	/**
	 * 收藏的一些不同的简单的视图类型
	 */

	private static final int FAV_URL = 0;// 链接ivUrlImg,tvUrlText
	/**
	 * FAV_URL, FAV_CONTENT and FAV_AUDIO must stay within 0 to getViewTypeCount()-1, as
	 * BaseAdapter requires of view types, because convertView recycling is keyed on them.
	 */
	private static final int FAV_CONTENT = 1;// 文字或者图片 ivImgContent

	private static final int FAV_AUDIO = 2;// 语音playAutio,timeLength

	/**
	 * Held by reference, not copied, so getCount and getView read whatever the caller's list holds
	 * at the time they are called.
	 */
	private List<FavModel> list;
	private Context context;
	private LayoutInflater layoutInflater;

	/**
	 * 初始化类目的时候，字段内容直接写在这里，进行了统一封装
	 */
	class FavBarClass {
		// 头部圆形头像，名称，性别，身份，创建时间
		public CircularImage circleAvatar;
		public TextView userName;
		public ImageView userType;
		public ImageView sexType;
		public TextView createTime;
	}

	/**
	 * One holder serves both text and image posts; binding shows only the subviews each case
	 * needs, after goneView has hidden all of them.
	 */
	class FavContentClass extends FavBarClass {
		// 简单的顶部的会话或者图片
		public ImageView ivImgContent;
		public TextView tvTextContent;

		// 回复的部分
		public View dividerLine;
		public RelativeLayout rlReplyPart;

		// 被回复的用户头像，名称，性别
		public CircularImage circleReplyAvatar;
		public ImageView replyUserSex;
		public TextView recycleUserName;

		// 被回复的用户内容为文字或图片
		public FrameLayout replyContentOrImg;
		public TextView replyContent;
		public ImageView replyImg;
	}

	class FavUrlClass extends FavBarClass {
		// 收藏链接图片
		public SimpleDraweeView ivUrlImg;
		// 收藏链接文字描述
		public TextView tvUrlText;
		// 整个收藏的布局
		public LinearLayout llFav;
	}

	class FavAudioClass extends FavBarClass {
		// 语音播放
		public AudioPlayView playAutio;
		// 语音时长
		public TextView timeLength;
	}

	public FavListAdapter(Context context, List<FavModel> list) {
		layoutInflater = LayoutInflater.from(context);
		this.context = context;

		this.list = list;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * 这个方法一定要重载
	 */
	public int getItemViewType(int position) {

		int indexType;
		// Model types map as 1 to link, 2 and 3 to content, and 4 to audio; any other type falls
		// to BaseAdapter's default of 0, so it is bound with the link layout.
		switch (list.get(position).getType()) {
		case 1:
			indexType = FAV_URL;
			break;
		case 2:
		case 3:
			indexType = FAV_CONTENT;
			break;
		case 4:
			indexType = FAV_AUDIO;
			break;

		default:
			indexType = super.getItemViewType(position);
			break;
		}
		return indexType;
	}

	/**
	 * Must equal the number of distinct values getItemViewType can return (0, 1, 2), or ListView
	 * may hand back a convertView inflated from the wrong layout.
	 */
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public Object getItem(int position) {
		// Returns null, so callers must read rows from the list they passed in rather than through
		// getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		FavUrlClass urlClass = null;
		FavContentClass contentClass = null;
		FavAudioClass audioClass = null;

		// A new row inflates its type's layout, looks up its views once and stores the holder as
		// the tag; a recycled row reuses that holder. The cast in the else branch is sound only
		// because ListView recycles views within the same view type.
		if (convertView == null) {

			switch (getItemViewType(position)) {

			case FAV_URL:
				urlClass = new FavUrlClass();
				convertView = layoutInflater.inflate(R.layout.item_fav_url,
						null);
				initFavUrlView(convertView, urlClass);
				convertView.setTag(urlClass);

				break;
			case FAV_CONTENT:
				contentClass = new FavContentClass();
				convertView = layoutInflater.inflate(
						R.layout.item_fav_content, null);
				initFavContentView(convertView, contentClass);
				convertView.setTag(contentClass);
				break;

			case FAV_AUDIO:
				audioClass = new FavAudioClass();
				convertView = layoutInflater.inflate(R.layout.item_fav_sound,
						null);
				initFavAudioView(convertView, audioClass);
				convertView.setTag(audioClass);
				break;

			}

		}

		else {
			switch (getItemViewType(position)) {

			case FAV_URL:
				urlClass = (FavUrlClass) convertView.getTag();
				break;
			case FAV_CONTENT:
				contentClass = (FavContentClass) convertView.getTag();
				break;
			case FAV_AUDIO:
				audioClass = (FavAudioClass) convertView.getTag();
				break;
			}
		}
		// At this point only the holder matching this row's type is non-null, and each setter
		// receives exactly that one.
		switch (getItemViewType(position)) {

		case FAV_URL:

			setFavUrlClassData(list.get(position), urlClass);
			break;
		case FAV_CONTENT:

			setFavContentClassData(list.get(position), contentClass);
			break;
		case FAV_AUDIO:
			setFavAudioClassData(list.get(position), audioClass);
			break;

		}

		return convertView;
	}

	/**
	 * 设置公共的头部信息
	 * 
	 * @param convertView
	 * @param barClass
	 */
	private void initBarView(View convertView, FavBarClass barClass) {
		// 头部圆形头像，名称，性别，身份，创建时间
		barClass.circleAvatar = (CircularImage) convertView
				.findViewById(R.id.circleAvatar);
		barClass.userName = (TextView) convertView.findViewById(R.id.userName);
		barClass.userType = (ImageView) convertView.findViewById(R.id.userType);
		barClass.sexType = (ImageView) convertView.findViewById(R.id.sexType);
		barClass.createTime = (TextView) convertView
				.findViewById(R.id.createTime);
	}

	/**
	 * 指定收藏链接部分的初始化
	 * 
	 * @param convertView
	 * @param urlClass
	 */
	private void initFavUrlView(View convertView, FavUrlClass urlClass) {
		initBarView(convertView, urlClass);
		// 收藏链接图片
		urlClass.ivUrlImg = (SimpleDraweeView) convertView
				.findViewById(R.id.ivUrlImg);
		// 收藏链接文字描述
		urlClass.tvUrlText = (TextView) convertView.findViewById(R.id.tvUrlText);
		// 整个收藏的布局
		urlClass.llFav = (LinearLayout) convertView.findViewById(R.id.llFav);
		// The link block's tag is set to its FavModel while binding, and onClick passes that model
		// to the listener with type "url".
		urlClass.llFav.setOnClickListener(this);

	}

	/**
	 * 指定收藏内容部分的初始化
	 * 
	 * @param convertView
	 * @param contentClass
	 */
	private void initFavContentView(View convertView,
			FavContentClass contentClass) {
		initBarView(convertView, contentClass);

		// 简单的顶部的会话或者图片
		contentClass.ivImgContent = (ImageView) convertView
				.findViewById(R.id.ivImgContent);
		contentClass.tvTextContent = (TextView) convertView
				.findViewById(R.id.tvTextContent);

		// 回复的部分
		contentClass.dividerLine = convertView.findViewById(R.id.dividerLine);
		contentClass.rlReplyPart = (RelativeLayout) convertView
				.findViewById(R.id.rlReplyPart);

		// 被回复的用户头像，名称，性别
		contentClass.circleReplyAvatar = (CircularImage) convertView
				.findViewById(R.id.circleReplyAvatar);
		contentClass.recycleUserName = (TextView) convertView
				.findViewById(R.id.recycleUserName);
		contentClass.replyUserSex = (ImageView) convertView
				.findViewById(R.id.replyUserSex);

		// 被回复的用户内容为文字或图片
		contentClass.replyContent = (TextView) convertView
				.findViewById(R.id.replyContent);
		contentClass.replyImg = (ImageView) convertView
				.findViewById(R.id.replyImg);
		contentClass.replyContentOrImg = (FrameLayout) convertView
				.findViewById(R.id.replyContentOrImg);

		// Both image views route through onClick with the picture's URL as their tag, set while
		// binding.
		contentClass.ivImgContent.setOnClickListener(this);
		contentClass.replyImg.setOnClickListener(this);
	}

	/**
	 * 指定语音收藏的初始化
	 * 
	 * @param convertView
	 * @param audioClass
	 */
	private void initFavAudioView(View convertView, FavAudioClass audioClass) {
		initBarView(convertView, audioClass);

		// 语音播放
		audioClass.playAutio = (AudioPlayView) convertView
				.findViewById(R.id.playAutio);
		// 语音时长
		audioClass.timeLength = (TextView) convertView
				.findViewById(R.id.timeLength);

		// Play clicks are handled inside onClick rather than forwarded to the listener; the
		// FavModel tag they need is set in setFavAudioClassData.
		audioClass.playAutio.setOnClickListener(this);
	}

	/**
	 * 设置公共头部的数据：头像，名称，身份，性别，创建时间
	 * 
	 * @param favModel
	 * @param barClass
	 */
	private void setBarData(FavModel favModel, FavBarClass barClass) {
		// The avatar is only loaded for http(s) addresses. Otherwise the image is cleared, so a
		// recycled row does not keep an earlier user's avatar.
		if (!TextUtils.isEmpty(favModel.getAvater())
				&& favModel.getAvater().startsWith("http")) {
			ImageLoader.display(barClass.circleAvatar, favModel.getAvater());
		} else {
			barClass.circleAvatar.setImageDrawable(null);
		}
		barClass.userName.setText(favModel.getName());
		// User type 0 hides the badge with INVISIBLE, so the header keeps its space; any other
		// type is mapped to a drawable through UserPropertiesUtils.
		if (favModel.getUserType() != 0) {
			barClass.userType.setVisibility(View.VISIBLE);
			Drawable draw = context.getResources().getDrawable(
					UserPropertiesUtils.getUserTypeRes(favModel.getUserType()));
			draw.setBounds(0, 0, draw.getMinimumWidth(),
					draw.getMinimumHeight());
			barClass.userType.setImageDrawable(draw);
		} else {
			barClass.userType.setVisibility(View.INVISIBLE);
		}
		Drawable draw = context.getResources().getDrawable(
				UserPropertiesUtils.getUserSexRes(favModel.getSex()));
		draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
		barClass.sexType.setImageDrawable(draw);
		barClass.createTime.setText(DateUtils.formatTime(favModel
				.getCreateTime() / 10000L));
	}

	/**
	 * 对收藏连接的类型进行初始化设置数值
	 * 
	 * @param favModel
	 * @param urlClass
	 */
	private void setFavUrlClassData(FavModel favModel, FavUrlClass urlClass) {
		setBarData(favModel, urlClass);
		// Reset to visible on every bind, since the image is always set below, either from the
		// link data or from the link icon.
		urlClass.ivUrlImg.setVisibility(View.VISIBLE);
		// Structured link data is used directly. Otherwise the content string may hold JSON link
		// data with quotes escaped as &#34;, which is unescaped and parsed.
		if (favModel.getHtmlData() != null && !favModel.isOldHtml()) {
			urlClass.tvUrlText.setText(favModel.getHtmlData().getContent());
			urlClass.ivUrlImg.setImageURI(Uri.parse(favModel.getHtmlData()
					.getImageUrl()));
		} else {
			HtmlData htmlData = null;
			// Trace for the first bind of a row whose content holds escaped JSON link data: the
			// quotes are restored, the model's content is overwritten, and parsing yields
			// HtmlData. The model is then flagged oldHtml and its content replaced by the URL, so
			// every later bind skips parsing and shows that stored URL with the link icon.
			if (!TextUtils.isEmpty(favModel.getContent())
					&& !favModel.isOldHtml()) {
				String temp = favModel.getContent();
				temp = temp.replaceAll("&#34;", "\"");
				favModel.setContent(temp);

				htmlData = MessageUtils.parseJson2HtmlData(favModel.getContent());
			}
			if (htmlData != null) {
				favModel.setOldHtml(true);
				favModel.setContent(htmlData.getUrl());
				
				urlClass.ivUrlImg.setImageURI(ImageResUtils.getResourceUri(R.drawable.icon_link));
				urlClass.tvUrlText.setText(htmlData.getUrl());
			} else {
				// Reached when nothing was parsed or parsing gave null; the raw content string is
				// shown as the link text.
				urlClass.ivUrlImg.setImageURI(ImageResUtils.getResourceUri(R.drawable.icon_link));
				urlClass.tvUrlText.setText(favModel.getContent());
			}
		}
		
		urlClass.llFav.setTag(favModel);

	}

	/**
	 * 收藏文字或者图片进行初始化设置数值
	 * 
	 * @param favModel
	 * @param contentClass
	 */
	private void setFavContentClassData(FavModel favModel,
			FavContentClass contentClass) {

		setBarData(favModel, contentClass);
		// 把所有东西都默认隐藏了
		goneView(contentClass);
		// type2,0的时候，文字，1回复
		// type3,0的时候，图片，1回复
		if (favModel.getType() == 2) {
			// An isReply value other than 0 or 1 leaves only the header visible, because goneView
			// has already hidden every content view.
			if (favModel.getIsReply() == 0) {
				contentClass.tvTextContent.setVisibility(View.VISIBLE);
				contentClass.tvTextContent.setText(StringUtils
						.convertNormalStringToSpannableString(favModel
								.getContent()));
			} else if (favModel.getIsReply() == 1) {
				// 被回复
				setReplyData(favModel, contentClass);
			}

		} else if (favModel.getType() == 3) {
			if (favModel.getIsReply() == 0) {
				contentClass.ivImgContent.setVisibility(View.VISIBLE);
				// The image URL is stored as the view's tag so onClick can pass it to the listener
				// as the sender.
				contentClass.ivImgContent.setTag(favModel.getContent());
				ImageLoader.display(contentClass.ivImgContent,
						favModel.getContent());
			} else if (favModel.getIsReply() == 1) {

				// 被回复
				setReplyData(favModel, contentClass);
			}
		}
	}

	/**
	 * 首先把一些有关文字和图片的置为隐藏
	 * 
	 * @param contentClass
	 */
	private void goneView(FavContentClass contentClass) {
		// 内容部分
		contentClass.tvTextContent.setVisibility(View.GONE);
		contentClass.ivImgContent.setVisibility(View.GONE);
		// 回复的部分
		contentClass.dividerLine.setVisibility(View.GONE);
		contentClass.rlReplyPart.setVisibility(View.GONE);

		// 被回复的用户内容为文字或图片
		contentClass.replyContentOrImg.setVisibility(View.GONE);
		contentClass.replyContent.setVisibility(View.GONE);
		contentClass.replyImg.setVisibility(View.GONE);

	}

	/**
	 * 设置回复的数据
	 * 
	 * @param favModel
	 * @param contentClass
	 */
	private void setReplyData(FavModel favModel, FavContentClass contentClass) {
		// The favourite's own text goes into tvTextContent, prefixed with @ and the replied-to
		// user's name; the replied-to post appears beneath it in replyContent or replyImg.
		ReplyContentModel replyContent = favModel.getReplyContent();
		contentClass.dividerLine.setVisibility(View.VISIBLE);
		contentClass.rlReplyPart.setVisibility(View.VISIBLE);
		// 被回复的用户内容为文字或图片
		contentClass.replyContentOrImg.setVisibility(View.VISIBLE);
		// Without reply content, the divider and reply containers still become visible, but
		// nothing inside them is set and tvTextContent stays hidden.
		if (replyContent != null) 
			{
			// 先显示用户名
			String nameContent = "@" + replyContent.getName() + ":";
			// 后显示内容
			String userReplyContent = nameContent
					+ StringUtils
					.convertNormalStringToSpannableString(favModel.getContent());
			// Example: the name Ann gives the prefix @Ann: of length 5, so the first colour span
			// covers 0 to 5 and the second covers 5 to the end of the combined text.
			SpannableString msp = new SpannableString(userReplyContent);
			msp.setSpan(new ForegroundColorSpan(Color.parseColor("#65DBD9")), 0,
					nameContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new ForegroundColorSpan(Color.parseColor("#404040")),
					nameContent.length(), userReplyContent.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			contentClass.tvTextContent.setVisibility(View.VISIBLE);
			contentClass.tvTextContent.setText(msp);
			
			
			// 仅仅对内容做出一些变化
			if (replyContent.getType() == 0) {
				contentClass.replyContent.setVisibility(View.VISIBLE);
				contentClass.replyContent.setText(StringUtils
						.convertNormalStringToSpannableString(replyContent
								.getContent()));
			
			} else {
				contentClass.replyImg.setTag(replyContent.getContent());
				contentClass.replyImg.setVisibility(View.VISIBLE);
				ImageLoader.display(contentClass.replyImg,
						replyContent.getContent());
			}
			setReplyUserData(replyContent, contentClass);		}
	}

	/**
	 * 设置被回复用户的信息
	 * 
	 * @param replyContent
	 * @param contentClass
	 */
	private void setReplyUserData(ReplyContentModel replyContent,
			FavContentClass contentClass) {
		Drawable draw = context.getResources().getDrawable(
				UserPropertiesUtils.getUserSexRes(replyContent.getSex()));
		draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
		contentClass.replyUserSex.setImageDrawable(draw);

		// Only http(s) avatars are loaded; any other value clears the image so a recycled row does
		// not keep an earlier avatar.
		if (!TextUtils.isEmpty(replyContent.getAvater())
				&& replyContent.getAvater().startsWith("http")) {
			ImageLoader.display(contentClass.circleReplyAvatar,
					replyContent.getAvater());
		} else {
			contentClass.circleReplyAvatar.setImageDrawable(null);
		}
		contentClass.recycleUserName.setText(replyContent.getName());
	}

	/**
	 * 语音收藏的设置
	 * 
	 * @param favModel
	 * @param audioClass
	 */
	private void setFavAudioClassData(FavModel favModel, FavAudioClass audioClass) {
		setBarData(favModel, audioClass);
		createAudioMessage(favModel);
		audioClass.playAutio.setData(favModel.getAudioMessage());
		// getSoundlong is in milliseconds (the chat message's audio duration); the label shows seconds.
		audioClass.timeLength.setText(favModel.getSoundlong() / 1000L + "秒");
		// The listener and the tag are set on every bind because a recycled play view may have
		// carried another row's model.
		audioClass.playAutio.setPlayStateListener(this);
		audioClass.playAutio.setTag(favModel);
	}

	/**
	 * 讲收藏数据转换成自己已有的语音数据
	 * 
	 * @param favModel
	 */
	private void createAudioMessage(FavModel favModel) {
		// The Message is built once and cached on the model, so repeated binds and clicks use the
		// same object. playState depends on this when it compares the reported message with
		// audioMessage via equals.
		if (favModel.getAudioMessage() == null) {
			Message message = new Message();
			message.setMessageId(favModel.getMsgId());
			message.setUserId(String.valueOf(favModel.getUserid()));
			User user = new User();
			user.setAvatar(favModel.getAvater());
			user.setUserId(String.valueOf(favModel.getUserid()));
			user.setUserType(favModel.getUserType());
			user.setRealName(favModel.getName());
			user.setSex(favModel.getSex());
			message.setAudioDuration(favModel.getSoundlong() / 1000L);
			message.setUser(user);
			message.setIsOwn(false);
			message.setContent(favModel.getContent());
			message.setCreateTime(favModel.getCreateTime());
			favModel.setAudioMessage(message);
		}
	}

	/**
	 * sender is the clicked view's tag: the image URL for "ivImg" and "replyImg", and the FavModel
	 * for "url". Audio clicks never reach this interface.
	 */
	public interface OnFavItemClickListener {
		public void onFavItemClick(Object sender, String type);
	}

	/**
	 * While this is null, onClick ignores every click, play clicks included.
	 */
	private OnFavItemClickListener listener;

	@Override
	public void onClick(View v) {
		if (listener != null) {
			switch (v.getId()) {
			case R.id.ivImgContent:
				listener.onFavItemClick(v.getTag(), "ivImg");
				break;
			case R.id.replyImg:

				listener.onFavItemClick(v.getTag(), "replyImg");
				break;
			case R.id.playAutio:

				// The view and message of the clip clicked last are kept in fields so that
				// playState can later drive that view.
				FavModel fav = (FavModel) v.getTag();

				audioPlayView = (AudioPlayView) v;

				audioMessage = fav.getAudioMessage();
				if (fav.getAudioMessage() != null) {
					fav.getAudioMessage().setAutoReadAudio(false);
					audioPlayView.playAudio(audioMessage);
				}

				break;

			case R.id.llFav:
				listener.onFavItemClick(v.getTag(), "url");

				break;
			}
		}

	}

	public void setListener(OnFavItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Written by onClick on each play click and null until the first one; until audioMessage is
	 * set, playState ignores every callback.
	 */
	private AudioPlayView audioPlayView;
	private Message audioMessage;

	@Override
	public void playState(Message msg, int state) {

		// Callbacks for any other message are ignored; state 1 starts and state 2 stops the view
		// of the clip clicked last, and other states do nothing.
		if (audioMessage != null && audioMessage.equals(msg)) {
			switch (state) {
			case 1:
				audioPlayView.startAudio(msg);
				break;
			case 2:
				audioPlayView.stopAudio(msg);
				break;
			}
		}
	}

}

/*
 * Shares one MediaPlayer through a lazily created singleton bound to the application context, and
 * plays the local audio file of message records. playVoice keeps the previous and current message
 * so that stopVoice and the completion callback can report state 2 for them, and it reports state
 * 1 once playback starts. playAutoVoice downloads the file first when a message has no local path,
 * then calls itself again with the downloaded path. If playback fails, both play methods delete
 * the file, clear the path and save the message. The two view methods build item views by
 * reflection from the message's view name.
 */
package com.sylalin.app.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.sylalin.app.SylalinApplication;
import com.sylalin.app.model.FileLoader;
import com.sylalin.app.widget.collection.LayoutCollectionAudioView;
import com.sylalin.app.widget.message.ItemMessageMainView;
import com.sylalin.app.widget.message.ItemMessageView;
import com.sylalin.db.repository.function.MessageFunctionRepository;

import database.Message;

import java.io.File;

public class AudioUtils {
	private static AudioUtils mAudioUtils;
	private Context mContext;
	private AudioUtils(Context context){
		mContext = context;
		if(mMediaPlayer == null){
			mMediaPlayer = new MediaPlayer();
		}
	}
	
	/**
	 * The first call creates the instance with the application context, and later calls return
	 * that same object.
	 */
	public static AudioUtils getInstance(){
		if(mAudioUtils == null){
			mAudioUtils = new AudioUtils(SylalinApplication.getApplication());
		}
		return mAudioUtils;
	}
	
	private Message mLastMessage;
	private Message mNewMessage;
	private MediaPlayer mMediaPlayer;
	
	public static interface AudioPlayStateListener{
		public void playState(Message message , int state);
	}

	/**
	 * Unlike the play methods, this accepts a null listener and then only clears the play flags.
	 */
	public void stopVoice(AudioPlayStateListener listener){
		if(mMediaPlayer.isPlaying()){
			mMediaPlayer.stop();
		}
		if(mLastMessage != null){
			mLastMessage.setPlayAudio(false);
			if(listener !=null)
				listener.playState(mLastMessage , 2);
		}
		if(mNewMessage != null){
			mNewMessage.setPlayAudio(false);
			if(listener !=null)
				listener.playState(mNewMessage , 2);
		}
	}
	
	public void playVoice(final Message message ,  final AudioPlayStateListener listener){
		if(message == null){
			return;
		}
		// On the first call both fields point to the message. After that, the previous current
		// message moves into mLastMessage: playing A, then B, then C leaves last=B and new=C.
		if(mLastMessage == null){
			mLastMessage = message;
		}else{
			mLastMessage = mNewMessage;
		}
		mNewMessage = message;
		if (mMediaPlayer.isPlaying()) {
			// The previous clip's owner is told it stopped before the player is halted. This path
			// needs a non-null listener.
			listener.playState(mLastMessage, 2);
			mMediaPlayer.stop();
		}
		// A message without a local path is not played and gets no state callback here.
		if(TextUtils.isEmpty(message.getLocalPath())){
			return;
		}else{
			try{
					
				// The reset returns the player to its idle state, which setDataSource requires
				// after an earlier playback or stop. prepare loads the file synchronously before
				// start.
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(message.getLocalPath());
				mMediaPlayer.prepare();
				
				mMediaPlayer.start();
				listener.playState(mNewMessage, 1);
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						mMediaPlayer.reset();
						// Reports state 2 both for whatever mNewMessage is at completion time and
						// for the message captured when playback started.
						listener.playState(mNewMessage, 2);
						mNewMessage.setPlayAudio(false);
						listener.playState(message , 2);
					}
				});
				
			}catch(Exception e){
			    // Treats the file as unusable. Deleting it and saving an empty path means a later
			    // playAutoVoice will download it again.
			    e.printStackTrace();
			    mMediaPlayer.reset();
			    listener.playState(mNewMessage, 2);
			    if( !TextUtils.isEmpty(mNewMessage.getLocalPath())){
				    File mFile = new File(mNewMessage.getLocalPath());
					if(mFile != null && mFile.exists()){
						mFile.delete();
					}
			    }
			    mNewMessage.setLocalPath("");
			    mNewMessage.setPlayAudio(false);
			    MessageFunctionRepository.insertOrUpdateMsg(mNewMessage);
		    }
		}
	}
	
	/**
	 * Unlike playVoice, this leaves mLastMessage alone and sends no state 1 callback when playback
	 * starts.
	 */
	public void playAutoVoice(final Message message, final AudioPlayStateListener listener){
		if(message == null){
			return;
		}
		mNewMessage = message;
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}
		if(TextUtils.isEmpty(message.getLocalPath())){
			// Once the download completes, control returns to this method with the path filled in.
			loadAudioResource(message , listener);
		}else{
			try{
					
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(message.getLocalPath());
				mMediaPlayer.prepare();
				mMediaPlayer.start();

				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						mMediaPlayer.reset();
						mNewMessage.setPlayAudio(false);
						listener.playState(message , 2);
					}
				});
				
			}catch(Exception e){
			    e.printStackTrace();
			    if( !TextUtils.isEmpty(mNewMessage.getLocalPath())){
				    File mFile = new File(mNewMessage.getLocalPath());
					if(mFile != null && mFile.exists()){
						mFile.delete();
					}
			    }
			    mMediaPlayer.reset();
			    listener.playState(message, 2);
			    mNewMessage.setLocalPath("");
			    mNewMessage.setPlayAudio(false);
			    MessageFunctionRepository.insertOrUpdateMsg(mNewMessage);
		    }
			
		}
	}

	/**
	 * Uses the message content as the download URL and does nothing if it is empty. Playback
	 * resumes only while mNewMessage still has its play flag set, so a stopVoice during the
	 * download, which clears that flag, stops the playback.
	 */
	private void loadAudioResource(final Message message, final AudioPlayStateListener listener) {
		if (!TextUtils.isEmpty(message.getContent())) {
			FileLoader.downLoadFile(message.getContent(), new FileLoader.DownLoadFileListener() {
				@Override
				public void onDownLoadFailed(String url, File file) {
					// A failed download only clears the flag and sends no listener callback.
					message.setPlayAudio(false);
				}

				@Override
				public void onDownLoadCompleted(String url, File file) {
					if (file != null && mNewMessage.isPlayAudio()) {
						mNewMessage.setLocalPath(file.getAbsolutePath());
						playAutoVoice(message, listener);
					}
				}
			});
		}
	}
	
	public ItemMessageMainView getItemView(Message message) {
		ItemMessageMainView itemView = null;
		Class<?> clsItemViewClass;
		try {
			// Uses the view name of the argument; returns null if
			// loading or construction fails.
			clsItemViewClass = Class.forName(message.getViewName());
			// The named class must be an ItemMessageView with a (Context, AttributeSet)
			// constructor. A class of the wrong type makes the call fail, the exception is caught,
			// and the method returns null.
			Class<ItemMessageView> mItemMessageViewClass = (Class<ItemMessageView>) clsItemViewClass;
			ItemMessageView mView = mItemMessageViewClass.getDeclaredConstructor(Context.class, AttributeSet.class).newInstance(
					mContext, null);
			itemView = mView.getMainView(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemView;
	}

	public LayoutCollectionAudioView getItemCollectionView(Message message) {
		LayoutCollectionAudioView itemView = null;
		Class<?> clsItemViewClass;
		try {
			clsItemViewClass = Class.forName(message.getViewName());
			Class<LayoutCollectionAudioView> mItemMessageViewClass = (Class<LayoutCollectionAudioView>) clsItemViewClass;
			// Here the created view is returned itself rather than a child view built for the
			// message.
			itemView = mItemMessageViewClass.getDeclaredConstructor(Context.class, AttributeSet.class).newInstance(
					mContext, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemView;
	}
}

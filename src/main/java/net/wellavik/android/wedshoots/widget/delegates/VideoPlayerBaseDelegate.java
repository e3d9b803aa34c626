/*
 * Plays a holder's video inline with ExoPlayer inside the holder's container, and switches the
 * play, progress and expand icons as the player state changes. If playback fails, the video goes
 * to an external app instead. The player can also move into a fullscreen dialog. init must run
 * first, because the context builds the view, the player and intents. Pause, destroy and
 * fullscreen act on the most recently created inline player and on the dialog, if one is open.
 */
package net.wellavik.android.wedshoots.widget.delegates;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;

import java.security.AccessController;

import net.wellavik.android.wedshoots.util.Utils;
import net.wellavik.android.wedshoots.widget.FullscreenVideoDialog;
import net.wellavik.android.wedshoots.widget.holders.HolderMediaBase;
import net.wellavik.libraries.media.classes.VideoUtils;

public class VideoPlayerBaseDelegate {
		protected PlayerView mPlayerView;
		protected Context mContext;
		private FullscreenVideoDialog mFullscreenDialog;

		/**
		 * Initializes the activity / fragment context.
		 */
		public void init(final Context context) {
				mContext = context;
		}

		/**
		 * Each call builds a new view and player. The video loops, starts by itself and is
		 * centered in the container at the given width and height.
		 */
		protected void _playVideo(final HolderMediaBase holder, final int resizeMode, final int width, final int height) {
				Uri uri = getVideoUrl(holder);

				final PlayerView playerView = new PlayerView(mContext);
				mPlayerView = playerView;
				mPlayerView.setResizeMode(resizeMode);
				mPlayerView.setUseController(false);
				mPlayerView.setVisibility(View.GONE);
				mPlayerView.setShutterBackgroundColor(Color.WHITE);

				SimpleExoPlayer exoPlayer = ExoPlayerFactory.newSimpleInstance(mContext);
				MediaSource mediaSource = VideoUtils.buildMediaSource(uri, mContext);
				mPlayerView.setPlayer(exoPlayer);
				exoPlayer.prepare(mediaSource);
				exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
				exoPlayer.setPlayWhenReady(true);
				exoPlayer.addListener(new Player.EventListener() {
						@Override
						public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
								// Idle and buffering show the loading icons. Ready and ended show
								// rendering or paused icons depending on playWhenReady.
								if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_BUFFERING) {
										manageVideoIconsForLoading(holder);
								} else {
										if (playWhenReady == true) {
												manageVideoIconsForRenderingStart(holder);
										} else {
												manageVideoIconsForStatePause(holder);
										}
										// The player view stays hidden until playback is ready
										playerView.setVisibility(View.VISIBLE);
								}
						}

						// On an error the inline player is removed and the same URL is sent to an
						// external app.
						@Override
						public void onPlayerError(ExoPlaybackException error) {
								stopVideo(holder);
								openVideoExternal(holder);
						}
				});

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				holder.getRlVideoContainer().addView(mPlayerView, lp);
		}

		/**
		 * Children are scanned from last to first, so the most recently added PlayerView is
		 * returned. The result is null if there is none.
		 */
		protected PlayerView getPlayerViewFromViewGroup(final ViewGroup vg) {
				PlayerView playerView = null;
				for (int i = vg.getChildCount() - 1; i >= 0; i--) {
						if (vg.getChildAt(i) instanceof PlayerView) {
								playerView = (PlayerView) vg.getChildAt(i);
								break;
						}
				}
				return playerView;
		}

		protected boolean viewGroupHasTextureVideoView(final ViewGroup vg) {
				PlayerView playerView = getPlayerViewFromViewGroup(vg);
				return playerView != null;
		}

		/**
		 * Returns true if the inline player or the dialog player has playWhenReady set, even while
		 * it is only buffering.
		 */
		protected boolean isVideoPlaying() {
				if ((mPlayerView == null || mPlayerView.getPlayer() == null || !mPlayerView.getPlayer().getPlayWhenReady())
						&&
						(mFullscreenDialog == null || !mFullscreenDialog.getPlayer().getPlayWhenReady())) {
						return false;
				} else {
						return true;
				}
		}

		protected void pauseVideo() {
				if (mPlayerView != null && mPlayerView.getPlayer() != null) {
						mPlayerView.getPlayer().setPlayWhenReady(false);
				}

				if (mFullscreenDialog != null) {
						mFullscreenDialog.getPlayer().setPlayWhenReady(false);
				}
		}

		/**
		 * Only the inline player is released. Its view stays in the container.
		 */
		protected void destroyVideo() {
				if (mPlayerView != null && mPlayerView.getPlayer() != null) {
						mPlayerView.getPlayer().release();
				}
		}

		protected void manageVideoIconsForRenderingStart(final HolderMediaBase holder) {
				holder.hidePlayVideo();
				holder.hideProgressBar();
				holder.showExpandVideo(Utils.getDeviceOrientation(mContext));
		}

		/**
		 * Returns null when there is no holder or no URL.
		 */
		protected Uri getVideoUrl(final HolderMediaBase holder) {
				if (holder == null) {
						return null;
				}

				String url = holder.getUrlVideo();
				return url == null ? null : Uri.parse(url);
		}

		protected void openVideoExternal(final HolderMediaBase holder) {
				if (mContext != null) {
						Uri url = getVideoUrl(holder);

						Intent intent = new Intent(Intent.ACTION_VIEW, url);
						intent.setDataAndType(url, "video/mp4");
						// The activity starts only if some app handles video/mp4. Otherwise
						// nothing happens.
						if (intent.resolveActivity(mContext.getPackageManager()) != null) {
								mContext.startActivity(intent);
						}
				}
		}

		protected void manageVideoIconsForStatePause(final HolderMediaBase holder) {
				holder.showPlayVideo();
				holder.hideProgressBar();
				holder.hideExpandVideo();
		}

		protected void manageVideoIconsForLoading(final HolderMediaBase holder) {
				holder.hidePlayVideo();
				holder.showProgressBar();
				holder.hideExpandVideo();
		}

		/**
		 * The player is stopped and released before its view is removed. The paused icons are
		 * shown even if no player view was found.
		 */
		protected void stopVideo(final HolderMediaBase holder) {
				RelativeLayout rlVideoContainer = holder.getRlVideoContainer();
				PlayerView playerView = getPlayerViewFromViewGroup(rlVideoContainer);
				if (playerView != null) {
						if (playerView.getPlayer() != null) {
								playerView.getPlayer().stop();
								playerView.getPlayer().release();
						}

						rlVideoContainer.removeView(playerView);
				}
				manageVideoIconsForStatePause(holder);
		}

		protected void addListenerToFullScreenIcon(final HolderMediaBase holder) {
				if (holder != null && holder.getIvExpandVideo() != null) {
						// The click opens fullscreen for the latest inline player, which is not
						// necessarily the one in this holder.
						holder.getIvExpandVideo().setOnClickListener(view -> {
								openVideoFullScreen();
						});
				}
		}

		/**
		 * The dialog is stored so that pauseVideo and isVideoPlaying also reach its player.
		 */
		protected void openVideoFullScreen() {
				if (mPlayerView != null) {
						Player player = mPlayerView.getPlayer();
						if (player != null) {
								if (AccessController.getContext() != null) {
										mFullscreenDialog = new FullscreenVideoDialog(player, mPlayerView, mContext);
										mFullscreenDialog.show();
								}
						}
				}
		}
}

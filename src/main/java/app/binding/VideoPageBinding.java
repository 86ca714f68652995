/*
 * Abstract data-binding base for a video page. It exposes typed references to the player, its
 * cover and play icon, a seek bar, a comment input with a send button, a refresh layout with a
 * list, header and footer containers, and various text, mask and divider views. A protected view
 * model field is also held for subclasses. Being abstract, it is instantiated only through a
 * subclass, which passes every view to the protected constructor. The constructor forwards the
 * component, root and field count to ViewDataBinding and stores each view in a final field.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garvaren.ui.view.ExpandLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import xyz.doikki.videoplayer.player.VideoView;

import app.viewmodel.UserCardViewModel;

public abstract class VideoPageBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSend;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivPlayIcon;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final LinearLayout llInput;

  @NonNull
  public final LinearLayout llActions;

  /**
   * The player view from the xyz.doikki video player library. It sits alongside the cover and
   * play-icon image views in this holder.
   */
  @NonNull
  public final VideoView videoPlayer;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final RelativeLayout rlPlayer;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final RelativeLayout rlFooter;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  /**
   * An ExpandLayout, the only custom container among these fields apart from the refresh layout
   * and player.
   */
  @NonNull
  public final ExpandLayout expandLayout;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final TextView tvCommentCount;

  @NonNull
  public final TextView tvShareCount;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final View vDivider1;

  @NonNull
  public final View vDivider2;

  @NonNull
  public final View vMaskTop;

  @NonNull
  public final View vMaskBottom;

  @NonNull
  public final View vTouch;

  @NonNull
  public final View vShadow;

  @NonNull
  public final View vCover2;

  @NonNull
  public final View vLine;

  @NonNull
  public final View vDot;

  @NonNull
  public final View vBadge;

  /**
   * Has no setter in this class, so only subclasses or classes in this package can assign it.
   */
  protected UserCardViewModel mViewModel;

  /**
   * Subclasses must pass views in exactly this parameter order. Many neighbouring parameters share
   * a type, such as the run of TextViews and the run of plain Views, so swapping two of them
   * compiles but wires the wrong view to a field.
   */
  protected VideoPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSend, EditText etComment, ImageView ivCover, ImageView ivPlayIcon,
      ImageView ivMore, LinearLayout llInput, LinearLayout llActions, VideoView videoPlayer,
      SmartRefreshLayout refreshLayout, RecyclerView recyclerList, RelativeLayout rlPlayer,
      RelativeLayout rlHeader, RelativeLayout rlFooter, SeekBar seekBar, TextView tvTitle,
      TextView tvSubtitle, ExpandLayout expandLayout, TextView tvLikeCount,
      TextView tvCommentCount, TextView tvShareCount, TextView tvTime, TextView tvAuthor,
      TextView tvTag, View vDivider1, View vDivider2, View vMaskTop, View vMaskBottom, View vTouch,
      View vShadow, View vCover2, View vLine, View vDot, View vBadge) {
    // _localFieldCount tells ViewDataBinding how many observable fields the subclass will track.
    super(_bindingComponent, _root, _localFieldCount);
    // Each argument is stored as given, with no null check despite the @NonNull annotations on the
    // fields.
    this.btnSend = btnSend;
    this.etComment = etComment;
    this.ivCover = ivCover;
    this.ivPlayIcon = ivPlayIcon;
    this.ivMore = ivMore;
    this.llInput = llInput;
    this.llActions = llActions;
    this.videoPlayer = videoPlayer;
    this.refreshLayout = refreshLayout;
    this.recyclerList = recyclerList;
    this.rlPlayer = rlPlayer;
    this.rlHeader = rlHeader;
    this.rlFooter = rlFooter;
    this.seekBar = seekBar;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.expandLayout = expandLayout;
    this.tvLikeCount = tvLikeCount;
    this.tvCommentCount = tvCommentCount;
    this.tvShareCount = tvShareCount;
    this.tvTime = tvTime;
    this.tvAuthor = tvAuthor;
    this.tvTag = tvTag;
    this.vDivider1 = vDivider1;
    this.vDivider2 = vDivider2;
    this.vMaskTop = vMaskTop;
    this.vMaskBottom = vMaskBottom;
    this.vTouch = vTouch;
    this.vShadow = vShadow;
    this.vCover2 = vCover2;
    this.vLine = vLine;
    this.vDot = vDot;
    this.vBadge = vBadge;
  }
}

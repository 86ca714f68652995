/*
 * Holds one list row's views, from the background and avatar to the top and bottom divider lines,
 * for a concrete subclass to construct, with a protected UserCardViewModel slot that starts null.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.UserCardViewModel;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;

public abstract class ItemListRowBinding extends ViewDataBinding {
  @NonNull
  public final BLTextView actionView;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final ImageView badgeView;

  @NonNull
  public final BLView background;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ImageView nextView;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final BLView topLine;

  protected UserCardViewModel mViewModel;

  /**
   * Parameter order differs from field order, starting with background and ending with topLine,
   * then bottomLine; the three ImageView slots (avatarView, badgeView, nextView) share a type, so
   * swapping them still compiles.
   */
  protected ItemListRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BLView background, ImageView avatarView, ImageView badgeView, BLTextView actionView,
      TextView nicknameText, TextView subtitleText, ImageView nextView, BLView topLine,
      View bottomLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionView = actionView;
    this.avatarView = avatarView;
    this.badgeView = badgeView;
    this.background = background;
    this.bottomLine = bottomLine;
    this.nextView = nextView;
    this.nicknameText = nicknameText;
    this.subtitleText = subtitleText;
    this.topLine = topLine;
  }
}

/*
 * Declares a view model with no members of its own, so it has only what BaseViewModel provides.
 */
package app.viewmodel;

import com.garvaren.mvvm.viewModel.base.BaseViewModel;

public class PlaceholderViewModel extends BaseViewModel {
}

/*
 * Declares a view model that adds nothing to BaseViewModel.
 */
package app.viewmodel;

import com.garvaren.mvvm.viewModel.base.BaseViewModel;

public class PlaceholderViewModel2 extends BaseViewModel {
}

/*
 * Holds final references to the chat screen's views plus a protected ChatViewModel slot, on top of
 * the data binding base class. A subclass builds the views and passes them in through the
 * constructor. The base class receives the binding component, the root view and the count of
 * observed local fields.
 */
package app.binding;

public abstract class ChatActivityBinding extends androidx.databinding.ViewDataBinding {
    public final com.noober.background.view.BLConstraintLayout blInputContainer;
    public final com.noober.background.view.BLTextView btBracket;
    public final android.widget.EditText etContent;
    public final android.widget.ImageView ivAvatar;
    public final android.widget.LinearLayout llInput;
    public final androidx.recyclerview.widget.RecyclerView rcChat;
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.widget.TextView tvName;
    public final android.view.View vAdd;
    public final android.view.View vBack;
    public final android.view.View vElse;
    public final android.view.View vSend;
    /**
     * Left null by this class; only a subclass assigns it, through its own setter.
     */
    protected app.viewmodel.ChatViewModel mViewModel;
    /**
     * Parameters come in a different order from the field declarations, with rootLayout third and
     * et_content fourth, so a subclass must follow this signature rather than the field list.
     */
    protected ChatActivityBinding(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount
        , com.noober.background.view.BLConstraintLayout bl_input_container
        , com.noober.background.view.BLTextView bt_bracket
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.EditText et_content
        , android.widget.ImageView iv_avatar
        , android.widget.LinearLayout ll_input
        , androidx.recyclerview.widget.RecyclerView rcChat
        , com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout
        , android.widget.TextView tvName
        , android.view.View vAdd
        , android.view.View vBack
        , android.view.View vElse
        , android.view.View vSend
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.blInputContainer = bl_input_container;
        this.btBracket = bt_bracket;
        // rootLayout is the layout's top-level view; ChatActivityBindingImpl passes bindings[0]
        // here.
        this.rootLayout = rootLayout;
        this.etContent = et_content;
        this.ivAvatar = iv_avatar;
        this.llInput = ll_input;
        this.rcChat = rcChat;
        this.refreshLayout = refreshLayout;
        this.tvName = tvName;
        this.vAdd = vAdd;
        this.vBack = vBack;
        this.vElse = vElse;
        this.vSend = vSend;
    }
}

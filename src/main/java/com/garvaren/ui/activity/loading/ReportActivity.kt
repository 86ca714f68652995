/*
 * Shows a screen for reporting a piece of content or a comment, or for sending a message to
 * customer service, depending on the ReportType passed in the launching intent. onCreate reads the
 * intent extras, adjusts the layout for the type, then calls init, which wires the click listeners
 * and the character counter. onClick keeps exactly one selected reason in `reason` and keeps the
 * row icons in step through resetSelection. submitReport validates the input, picks the endpoint
 * and request body by type, and uses isReporting to hold back a second request until the callback
 * clears it.
 */
package com.garvaren.ui.activity.loading

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import app.base.ThemedActivity
import app.binding.ReportAdviceBinding
import app.http.ApiClient
import app.http.ApiResponse
import app.http.ResponseCallback
import toast.ToastUtil
import app.util.AppHelper
import app.util.StatusBarUtil
import app.util.UserPrefs
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.bean.ReportType
import com.garvaren.ui.R
import org.json.JSONObject

@SuppressLint("SetTextI18n")
class ReportActivity : ThemedActivity(), View.OnClickListener {
    private lateinit var binding: ReportAdviceBinding
    /**
     * Set just before the request is sent and cleared in onResult, so repeated taps on the button
     * cannot send duplicate reports while one is in flight.
     */
    private var isReporting = false
    /**
     * Text of the reported item: shown above the input and prepended to feedContent; when null the
     * view is hidden.
     */
    private var reportContent: SpannableString? = null
    /**
     * Content id, or the comment id for COMMENT; it stays 0 when the intent carries no
     * "contentId".
     */
    private var id: Long = 0
    private var contentUrl: String? = null
    /**
     * Used only by the counter: once the text passes 30 characters the label stops updating, so a
     * 31st character leaves it at "30/30".
     */
    private val maxLength = 30
    /**
     * String resource id of the selected reason, or -1 when none is selected; the same id supplies
     * the text sent to the server.
     */
    private var reason = -1
    private var reportType: ReportType = ReportType.DEFAULT

    /**
     * Must run after onCreate has set binding, reportType and reportContent, because the title
     * check and the content visibility read them.
     */
    fun init() {
        // The KE_FU title is already set in onCreate, so it is left as is here.
        if (reportType != ReportType.KE_FU) binding.navTitleText.setText(R.string.report)
        binding.navLeft.setOnClickListener(this)

        binding.sexRow.root.setOnClickListener(this)
        binding.sexRow.labelText.setText(R.string.tex_report_sex)

        binding.abuseRow.root.setOnClickListener(this)
        binding.abuseRow.labelText.setText(R.string.tex_report_abuse)

        binding.adRow.root.setOnClickListener(this)
        binding.adRow.labelText.setText(R.string.tex_report_ad)

        binding.copyrightRow.root.setOnClickListener(this)
        binding.copyrightRow.labelText.setText(R.string.tex_report_copyright)

        binding.religionRow.root.setOnClickListener(this)
        binding.religionRow.labelText.setText(R.string.tex_report_religion)

        binding.extraRow.root.setOnClickListener(this)
        binding.extraRow.labelText.setText(R.string.rest)

        binding.edvInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, st: Int, c: Int, a: Int) {
            }

            override fun onTextChanged(s: CharSequence, st: Int, b: Int, c: Int) {
                // Example: typing "hello" sets the label to "5/30"; any length over 30 leaves the
                // last value shown.
                if (s.toString().length <= maxLength) {
                    binding.countText.text = s.toString().length.toString() + "/" + maxLength
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        binding.btnReport.setOnClickListener(this)

        // For SCRIPT_KILL, a successful JSON parse sets reportContent to null, so the raw JSON is
        // never displayed.
        reportContent?.let {
            binding.reportContentText.text = it.toString()
        } ?: run {
            binding.reportContentText.visibility = View.GONE
        }

    }

    override fun onClick(v: View) {
        // ignore rapid repeated clicks
        if (AppHelper.isFastClick()) return
        when (v.id) {
            R.id.btn_nav_left -> finish()
            R.id.btn_report -> submitReport()
            // Each reason row first clears every row and then marks itself, so only one reason is
            // ever selected and `reason` always matches the checked icon.
            R.id.rlv_sex -> {
                resetSelection()
                reason = R.string.tex_report_sex
                binding.sexRow.checkBox.setImageResource(R.drawable.icon_report_select)
            }

            R.id.rlv_abuse -> {
                resetSelection()
                reason = R.string.tex_report_abuse
                binding.abuseRow.checkBox.setImageResource(R.drawable.icon_report_select)
            }

            R.id.rlv_ad -> {
                resetSelection()
                reason = R.string.tex_report_ad
                binding.adRow.checkBox.setImageResource(R.drawable.icon_report_select)
            }

            R.id.rlv_copyright -> {
                resetSelection()
                reason = R.string.tex_report_copyright
                binding.copyrightRow.checkBox.setImageResource(R.drawable.icon_report_select)
            }

            R.id.rlv_religion -> {
                resetSelection()
                reason = R.string.tex_report_religion
                binding.religionRow.checkBox.setImageResource(R.drawable.icon_report_select)
            }

            R.id.rlv_extra -> {
                resetSelection()
                reason = R.string.rest
                binding.extraRow.checkBox.setImageResource(R.drawable.icon_report_select)
                // This row grows to 111dp when chosen. It must come after resetSelection, which
                // shrinks the row back to 60dp.
                binding.extraRow.root.layoutParams.height = SizeUtils.dp2px(111f)
            }
        }
    }

    private fun submitReport() {
        // KE_FU only needs non-blank text. Every other type needs a reason first and then
        // non-blank text. The trim drops spaces and control characters, so whitespace-only input
        // counts as empty.
        if (reportType == ReportType.KE_FU) {
            if (TextUtils.isEmpty(binding.edvInput.text.toString().trim { it <= ' ' })) {
                ToastUtil.show("请输入内容")
                return
            }
        } else if (reason == -1) {
            ToastUtil.show(R.string.tex_report_no_content)
            return
        } else if (TextUtils.isEmpty(binding.edvInput.text.toString().trim { it <= ' ' })) {
            ToastUtil.show(R.string.tex_report_input_hint)
            return
        }

        // Checked after validation, so the toasts still appear while a request is pending.
        if (isReporting) return
        val result = UserPrefs.getLoginInfo()
        AppHelper.showDefaultLoading(this@ReportActivity)
        isReporting = true
        val map = HashMap<String, Any?>()
        val url: String
        // Comment reports send the reason text plus a space ahead of the typed input, for example
        // "Ad " followed by the input.
        if (reportType == ReportType.COMMENT) {
            url = "/v2/ds/aicompanion/comment/report"
            map["commentId"] = id
            var rp = ""
            if (reason != -1) {
                rp = resources.getString(reason) + " "
            }
            map["reason"] = rp + "" + binding.edvInput.text
        } else {
            // Every non-comment type, including KE_FU and DEFAULT, posts here. type is 2 for
            // SCRIPT_KILL and 1 otherwise. feedTag is empty when no reason is set, as in KE_FU.
            // feedContent joins the displayed content text and the input with a space.
            url = "/v2/du/metaverse/users/feedback/info"
            map["fromUid"] = result.uid
            map["contentId"] = id
            map["contentUrl"] = contentUrl
            map["type"] = if (reportType == ReportType.SCRIPT_KILL) 2 else 1
            map["feedTag"] = if (reason != -1) resources.getString(reason) else ""
            map["toUid"] = ""
            map["feedContent"] = binding.reportContentText.text.toString() + " " + binding.edvInput.text
        }
        ApiClient.request(
            url,
            map
        ).enqueue(object : ResponseCallback() {
            // Both branches hide the loading indicator and clear isReporting. Code 0 shows a
            // success toast and closes the screen; any other code shows the server message and
            // leaves the form intact for a retry.
            override fun onResult(i: Int, msg: String, baseResp: ApiResponse) {
                AppHelper.dismissLoading()
                isReporting = false
                when (i) {
                    0 -> {
                        ToastUtil.show("举报成功")
                        finish()
                    }

                    else -> {
                        ToastUtil.show(msg)
                    }
                }
            }
        })
    }

    @SuppressLint("NonConstantResourceId")
    private fun resetSelection() {
        binding.sexRow.checkBox.setImageResource(R.drawable.icon_report_unselect)
        binding.abuseRow.checkBox.setImageResource(R.drawable.icon_report_unselect)
        binding.adRow.checkBox.setImageResource(R.drawable.icon_report_unselect)
        binding.copyrightRow.checkBox.setImageResource(R.drawable.icon_report_unselect)
        binding.religionRow.checkBox.setImageResource(R.drawable.icon_report_unselect)
        binding.extraRow.checkBox.setImageResource(R.drawable.icon_report_unselect)
        binding.extraRow.root.layoutParams.height = SizeUtils.dp2px(60f)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReportAdviceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarUtil.setup(this, null)
        // The extra must be a SpannableString or absent; any other CharSequence type would fail
        // this cast.
        reportContent = intent.getCharSequenceExtra("reportContent") as SpannableString?
        id = intent.getLongExtra("contentId", 0)
        contentUrl = intent.getStringExtra("contentUrl")
        // A missing extra falls back to DEFAULT.
        reportType = (intent.getSerializableExtra("reportType") as ReportType?) ?: ReportType.DEFAULT
        binding.kefuMoreText.visibility = View.GONE
        // For SCRIPT_KILL, reportContent carries JSON with "feedUrl" and "feedid". If it is
        // missing or malformed, the exception is caught and the intent values and visible content
        // are kept.
        if (reportType == ReportType.SCRIPT_KILL) {
            //如果是剧本杀，解析对应的值
            try {
                val json = reportContent.toString()
                val jo = JSONObject(json)
                contentUrl = jo.getString("feedUrl")
                val cid = jo.getString("feedid")
                id = cid.toLong()
                reportContent = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (reportType == ReportType.KE_FU) {
            binding.navTitleText.text = "联系客服"
            binding.sexRow.root.visibility = View.GONE
            binding.abuseRow.root.visibility = View.GONE
            binding.adRow.root.visibility = View.GONE
            binding.copyrightRow.root.visibility = View.GONE
            binding.religionRow.root.visibility = View.GONE
            binding.extraRow.root.visibility = View.GONE
            binding.introText.visibility = View.GONE
            binding.edvInput.hint = "请输入反馈客服内容"
            binding.btnReport.text = "发送"
        }
        // Normalised so that the feedback request sends an empty string instead of null.
        if (contentUrl == null) {
            contentUrl = ""
        }
        init()
    }
}

/*
 * Builds styled text for TextViews by attaching spans to string ranges. The append helpers add
 * styled text or a remote image at the end of a builder. The other helpers style ranges found
 * inside an existing string. The HTML path parses markup and replaces its image spans with
 * centered ones. Remote images are drawables that Glide fills in later, either through
 * LoadingImageSpan or through a LevelListDrawable completed by LevelDrawableTarget. That is why
 * each image path takes the TextView that will show the text.
 */
package app.richtext

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide

/**
 * HTML/图文富文本格式化工具类
 * 简化 Spanned 图文混排、粗体处理、括号高亮、彩色点击文字等
 */
object HtmlTextFormatter {

    /**
     * Click span that runs the given callback and, when a color is supplied, paints the text in
     * that color.
     */
    class ColoredClickSpan(
        private val onClick: () -> Unit,
        private val color: Int? = null
    ) : ClickableSpan() {
        override fun onClick(widget: View) = onClick.invoke()
        override fun updateDrawState(ds: TextPaint) {
            if (color != null) {
                ds.color = color
            } else {
                // With no color, the base ClickableSpan styling applies, which uses the link color
                // and an underline; the underline is removed on the next line.
                super.updateDrawState(ds)
            }
            // 去掉下划线
            ds.isUnderlineText = false
        }
    }


    /**
     * 追加图片到 SpannableStringBuilder
     * @param context 上下文
     * @param builder SpannableStringBuilder 实例
     * @param imageUrl 图片URL
     * @param textView 目标 TextView（用于回调失效）
     * @param width 图片宽度（px）
     * @param height 图片高度（px）
     * @param cornerRadius 圆角大小（px）
     * @param placeholder 图片占位符，默认是一个空格
     */
    fun appendImage(
        context: Context,
        builder: SpannableStringBuilder,
        imageUrl: String,
        textView: TextView,
        width: Int = 100,
        height: Int = 100,
        cornerRadius: Float = 8f,
        placeholder: String = " "
    ) {
        // The span covers exactly the appended placeholder text, so the placeholder must be
        // non-empty; a zero-length SPAN_EXCLUSIVE_EXCLUSIVE span is rejected by
        // SpannableStringBuilder. LoadingImageSpan starts its download as soon as it is
        // constructed here.
        val start = builder.length
        // 追加占位符字符（空格、点字符等）
        builder.append(placeholder)
        val end = builder.length
        // 自定义图片 Span
        builder.setSpan(
            LoadingImageSpan(
                context = context,
                textView = textView,
                imageUrl = imageUrl,
                width = width,
                height = height,
                cornerRadius = cornerRadius
            ),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * 追加彩色文字到 SpannableStringBuilder
     * @param builder SpannableStringBuilder 实例
     * @param text 要追加的文字
     * @param color 文字颜色（ColorInt）
     * @param sizeDp 文字大小（自动转 px）
     * @param bold 是否加粗，默认 false
     */
    fun appendColoredText(
        builder: SpannableStringBuilder,
        text: String,
        color: Int,
        sizeDp: Float,
        bold: Boolean = false
    ) {
        // The start and end are captured around the append, so every span below covers only the
        // newly added text, never earlier content.
        val start = builder.length
        builder.append(text)
        val end = builder.length
        // 颜色
        builder.setSpan(
            ForegroundColorSpan(color),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 大小（px）
        val sizePx = ConvertUtils.sp2px(sizeDp)
        // sizeDp is converted with sp2px, so it scales like an sp value, and AbsoluteSizeSpan
        // receives the result as pixels.
        builder.setSpan(
            AbsoluteSizeSpan(sizePx),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 加粗
        if (bold) {
            builder.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * 给 SpannableString 的指定范围设置颜色和加粗样式
     * @param spannable 目标 SpannableString
     * @param start 开始索引
     * @param end 结束索引（开区间，和 String 的 subSequence 一致）
     * @param color 颜色（ColorInt）
     * @param bold 是否加粗
     */
    private fun applyColorAndBold(
        spannable: SpannableString,
        start: Int,
        end: Int,
        color: Int,
        bold: Boolean
    ) {
        // An empty or reversed range adds no span, which lets highlightBrackets pass zero-width
        // segments.
        if (start >= end) return // 避免空区间
        spannable.setSpan(
            ForegroundColorSpan(color),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            StyleSpan(if (bold) Typeface.BOLD else Typeface.NORMAL),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * 为 HTML 中的图片创建异步加载的 Drawable
     */
    private fun createImageGetterDrawable(
        context: Context,
        sizeDp: Float,
        textView: TextView,
        source: String?
    ): Drawable {
        // 创建一个 LevelListDrawable，默认为透明
        val levelDrawable = LevelListDrawable()
        // 使用 Glide 异步加载图片
        Glide.with(context)
            .asDrawable()
            .load(source)
            .into(LevelDrawableTarget(sizeDp, levelDrawable, textView))
        // The drawable is returned empty and without bounds, so it takes no space until
        // LevelDrawableTarget adds the loaded image as level 1, sets the bounds and re-assigns the
        // TextView text.
        return levelDrawable
    }
    /**
     * Styles only the first occurrence of each entry in clickableTexts. An entry that is not found
     * is skipped, and repeated entries land on the same first match. Each match gets both a click
     * span and a ForegroundColorSpan of the resolved resource color.
     */
    fun colorClickableTexts(
        context: Context,
        fullText: String,
        clickableTexts: List<String>, // 要点击/变色的文字
        clickActions: List<() -> Unit>,    // 对应的点击回调
        @ColorRes colorRes: Int
    ): SpannableString {
        // require throws IllegalArgumentException when the lists differ in length, because each
        // action is paired with the text at the same index.
        require(clickableTexts.size == clickActions.size) {
            "clickableTexts and clickActions must have the same size"
        }

        val spannableString = SpannableString(fullText)
        val color = ContextCompat.getColor(context, colorRes)

        clickableTexts.forEachIndexed { index, text ->
            val start = fullText.indexOf(text)
            if (start == -1) return@forEachIndexed

            val end = start + text.length

            spannableString.setSpan(
                ColoredClickSpan(clickActions[index]),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            spannableString.setSpan(
                ForegroundColorSpan(color),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannableString
    }

    /**
     * 高亮文本中的括号内容
     */
    fun highlightBrackets(
        text: String,
        baseColor: Int,
        highlightColor: Int,
        isBaseBold: Boolean,
        isHighlightBold: Boolean
    ): SpannableString {
        val spannable = SpannableString(text)

        var cursor = 0
        val len = text.length

        while (cursor < len) {

            // Either ASCII or full-width brackets open a group, and a group may close with either
            // kind. For example, "a(b)c" yields base [0,1), highlight [1,4), then base [4,5).
            val openBracket = text.indexOfAny(charArrayOf('(', '（'), cursor)

            if (openBracket == -1) {
                applyColorAndBold(spannable, cursor, len, baseColor, isBaseBold)
                break
            }

            if (cursor < openBracket) {
                applyColorAndBold(spannable, cursor, openBracket, baseColor, isBaseBold)
            }

            // The search for a closing bracket ignores nesting: "(a(b)c)" highlights "(a(b)" and
            // leaves "c)" in the base style.
            val closeBracket = text.indexOfAny(
                charArrayOf(')', '）'),
                startIndex = openBracket + 1
            )

            // An unclosed bracket and everything after it stay in the base style.
            if (closeBracket == -1) {
                applyColorAndBold(spannable, openBracket, len, baseColor, isBaseBold)
                break
            }

            applyColorAndBold(
                spannable,
                openBracket,
                closeBracket + 1,
                highlightColor,
                isHighlightBold
            )

            // The loop resumes after the closing bracket. Empty text skips the loop, so the result
            // then carries no spans.
            cursor = closeBracket + 1
        }

        return spannable
    }

    /**
     * 插入图片到文本中的占位符
     */
    fun insertImagePlaceholder(
        context: Context,
        fullText: String,        // 完整文本
        imagePlaceholder: String,   // 占位符文本
        @DrawableRes imageRes: Int, // 图片资源ID
        widthDp: Float,       // 宽度(dp)
        heightDp: Float       // 高度(dp)
    ): SpannableString {
        val spannableString = SpannableString(fullText)
        // Only the first occurrence of the placeholder is replaced. If it is absent, or the
        // drawable resource resolves to null, the text is returned without an image span.
        val start = fullText.indexOf(imagePlaceholder)

        if (start != -1) {
            val end = start + imagePlaceholder.length
            val drawable = ContextCompat.getDrawable(context, imageRes)
            // The bounds are set in pixels from dp with left and top at 0, which is what
            // CenteredImageSpan reads for its width and height.
            drawable?.setBounds(0, 0, ConvertUtils.dp2px(widthDp), ConvertUtils.dp2px(heightDp))
            drawable?.let {
                // 使用自定义的 CenteredImageSpan 实现文本垂直居中
                spannableString.setSpan(
                    CenteredImageSpan(it),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        return spannableString
    }

    /**
     * 将带有HTML图片和粗体标签的 HTML 字符串直接转换为 TextView.text 可用的 SpannableStringBuilder。
     *
     * @param context 上下文
     * @param htmlString 带有图片 (<img>) 和粗体 (<span style="font-weight:bold">) 的 HTML 字符串
     * @param textView 目标 TextView
     * @param sizeDp 图片显示高度 (dp)
     * @return SpannableStringBuilder 实例，可直接赋值给 TextView.text
     */
    fun fromHtmlWithImages(
        context: Context,
        htmlString: String,
        textView: TextView,
        sizeDp: Float
    ): SpannableStringBuilder {

        // Matches a span whose style attribute contains font-weight: bold and wraps its inner
        // content in <b>, so the parser produces the bold styling. The content group is non-greedy
        // and "." does not cross line breaks. Because of that, the content stops at the first
        // closing span tag, and a span whose content spans several lines is left unchanged.
        val boldPattern = Regex(
            "<span(.*?)style=\"([^\"]*font-weight:\\s*bold;?[^\"]*)\"(.*?)>(.*?)</span>",
            RegexOption.IGNORE_CASE
        )

        val htmlWithBold = boldPattern.replace(
            htmlString,
            "<span$1style=\"$2\"$3><b>$4</b></span>"
        )

        // The image getter is called once for each img tag with its src value, and it returns the
        // still-empty LevelListDrawable for that tag.
        val spanned = HtmlCompat.fromHtml(
            htmlWithBold,
            HtmlCompat.FROM_HTML_MODE_LEGACY,
            { source -> createImageGetterDrawable(context, sizeDp, textView, source) },
            null
        )

        val spannableBuilder = SpannableStringBuilder(spanned)

        val imageSpans =
            spannableBuilder.getSpans(0, spannableBuilder.length, ImageSpan::class.java)

        // Each ImageSpan is replaced by a CenteredImageSpan over the same range with the same
        // flags and the same drawable object. A later Glide load therefore fills the drawable the
        // new span draws. getSpans returns an array, so removing spans inside the loop does not
        // disturb the iteration.
        for (span in imageSpans) {

            val start = spannableBuilder.getSpanStart(span)
            val end = spannableBuilder.getSpanEnd(span)
            val flags = spannableBuilder.getSpanFlags(span)

            val drawable = span.drawable
            val centeredSpan = CenteredImageSpan(drawable)

            spannableBuilder.removeSpan(span)
            spannableBuilder.setSpan(centeredSpan, start, end, flags)
        }

        return spannableBuilder
    }
}

/*
 * Draws the content of the out-of-energy sheet: a tinted background, a full-width header image and
 * a 175dp square image centered near the top. Below them is a column with a title and up to two
 * full-width buttons. Texts and button visibility come from the params map, each with a built-in
 * default. The two click lambdas go straight to the buttons.
 */
package dialog.charge

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.BGBox
import app.compose.innerSjButton
import app.dialog.cpColor
import com.garvaren.ui.R

object CollectHouseDollDialogUi {

    @Composable
    fun show(
        onGoHome : () -> Unit,
        onWatchAd : () -> Unit,
        params: Map<String, Any>,
    ) {
        BGBox(
            Modifier
                .fillMaxSize(), colorRes = R.color.color_FAF9F3
        ){
            BGBox(modifier  =  Modifier.fillMaxWidth().height(175.dp), drawableRes = R.drawable.dialog_no_energy_top)
            BGBox(modifier  =  Modifier
                .padding(top = 20.dp)
                .size(175.dp,175.dp)
                .align(Alignment.TopCenter), drawableRes = R.drawable.dialog_no_energy_img)
            // The 215dp top padding is the image's 20dp offset plus its 175dp height plus another
            // 20dp, so the text starts just below the centered image.
            Column(modifier = Modifier.padding(top = 215.dp, start = 15.dp, end = 15.dp).fillMaxWidth().align(Alignment.TopCenter), horizontalAlignment = Alignment.CenterHorizontally) {
                // ====== 可配置文本（带默认值）======
                val title   = params["title"]?.takeIf { it != "" }?.toString() ?: "能量已用完"
                // As with the title, a missing key or an empty string falls back to the default.
                // Any other value is shown through toString, so non-String values appear in their
                // string form.
                val starCardContent = params["starCardText"]?.takeIf { it != "" }?.toString() ?: "开通星辉卡免广告"
                val adContent       = params["adText"]?.takeIf { it != "" }?.toString() ?: "看视频得免费能量"
                // The key showWatchAdButton controls the button stored as showGoHomeButton, which
                // calls onWatchAd. A missing key defaults to shown, and a value that is present
                // but not a Boolean makes the cast throw.
                val showGoHomeButton = params["showWatchAdButton"] as Boolean? ?: true
                val showOpenMemberButton = params["showOpenMemberButton"] as Boolean? ?: true
                // ====== 主标题 ======
                Text(
                    text = title,
                    color = R.color.color_292A3B.cpColor(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
                // This button shows starCardContent but calls onGoHome.
                if(showOpenMemberButton) {
                    innerSjButton(
                        text = starCardContent,
                        textColor = com.sjnet.R.color.white,
                        textSize = 16.sp,
                        modifier = Modifier.fillMaxWidth().padding(top = 21.dp),
                        height = 54.dp,
                        backgroundColorRes = R.color.color_FF924D,
                        fontWeight = FontWeight.Medium,
                        onClick = onGoHome
                    )
                }
                if(showGoHomeButton) {
                    innerSjButton(
                        text = adContent,
                        textColor = R.color.color_96959F,
                        textSize = 16.sp,
                        modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
                        height = 54.dp,
                        backgroundColorRes = R.color.color_EFEEEA,
                        fontWeight = FontWeight.Medium,
                        onClick = onWatchAd
                    )
                }
            }
        }
    }
}

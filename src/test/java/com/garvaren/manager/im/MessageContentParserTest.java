package com.garvaren.manager.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import app.im.chat.MessageType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A custom IM message: parsed from its JSON, then shown as styled text in sequence order. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageContentParserTest {

    private static final String JSON = "{\"type\":1,\"subType\":0,\"data\":{\"content\":["
            + "{\"sequence\":2,\"type\":\"text\",\"value\":\"world\",\"bold\":1},"
            + "{\"sequence\":1,\"type\":\"text\",\"value\":\"hello\",\"color\":\"FF0000\"},"
            + "{\"sequence\":3,\"type\":\"audio\",\"value\":\"\",\"url\":\"http://127.0.0.1/a.mp3\"}]}}";

    @Test
    public void customMessageIsShownInSequenceWithItsStyles() {
        MessageContentParser.MessageData data =
                MessageContentParser.INSTANCE.parseMessageDataFromJson(JSON, MessageType.CUSTOM);
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        MessageContentParser.INSTANCE.setMessageContent(view, data, null, null, 100, 100, 8f);

        Spanned text = (Spanned) view.getText();
        // a space follows every item but the last one
        assertEquals("hello world ", text.toString());
        ForegroundColorSpan[] colors = text.getSpans(0, 5, ForegroundColorSpan.class);
        assertEquals(0xFFFF0000, colors[0].getForegroundColor());
        assertEquals(0, text.getSpans(0, 5, StyleSpan.class).length);
        assertEquals(1, text.getSpans(6, 11, StyleSpan.class).length);
        assertTrue(MessageContentParser.INSTANCE.isAudioMessage(data));
        assertEquals("http://127.0.0.1/a.mp3", MessageContentParser.INSTANCE.getAudioUrl(data));
    }

    @Test
    public void onlyCustomMessagesWithValidJsonParse() {
        assertNull(MessageContentParser.INSTANCE.parseMessageDataFromJson(JSON, MessageType.TEXT));
        assertNull(MessageContentParser.INSTANCE.parseMessageDataFromJson("", MessageType.CUSTOM));
        assertNull(MessageContentParser.INSTANCE.parseMessageDataFromJson("{not json", MessageType.CUSTOM));
    }

    @Test
    public void anImageThatHasNotArrivedShowsItsGreyPlaceholder() {
        MessageContentParser.MessageData data = MessageContentParser.INSTANCE.parseMessageDataFromJson(
                "{\"type\":1,\"subType\":0,\"data\":{\"content\":["
                        + "{\"sequence\":1,\"type\":\"image\",\"value\":\"\",\"url\":\"http://127.0.0.1:9/none.png\"}]}}",
                MessageType.CUSTOM);
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        MessageContentParser.INSTANCE.setMessageContent(view, data, null, null, 100, 100, 8f);
        view.measure(0, 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        assertEquals(Color.LTGRAY, drawn.getPixel(50, view.getHeight() - 10));
    }
}

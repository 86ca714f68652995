package diagnosis;

import app.config.ApiConfig;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.garvaren.ui.R;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.NetworkUtil;

/**
 * Diagnoses the network on a background thread: for each URL it resolves the host (DNS) and times
 * TCP connections to its port, like the socket check beside LDNetDiagnoService. The report grows
 * in resultText; when done, statusText says so and copies the report when clicked.
 */
public class DiagnosisTask {
    private static final int TIMEOUT = 6000;
    private static final int CONNECT_TIMES = 4;

    private final Context context;
    private final List<String> urls;
    private final TextView resultText;
    private final TextView statusText;
    private final TextView uploadInfoText;
    private final TextView navRightText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StringBuilder report = new StringBuilder();
    private volatile boolean cancelled;

    /**
     * A null URL list checks the app's server (its setting).
     */
    public DiagnosisTask(Context context, ArrayList<String> urls, TextView resultText, TextView statusText, TextView uploadInfoText, TextView navRightText) {
        this.context = context;
        this.urls = urls == null ? Arrays.asList(ApiConfig.baseUrl + "/test.json") : urls;
        this.resultText = resultText;
        this.statusText = statusText;
        this.uploadInfoText = uploadInfoText;
        this.navRightText = navRightText;
    }

    public void start() {
        uploadInfoText.setText("网络类型: " + NetworkUtil.getNetworkType(context));
        new Thread(this::run, "DiagnosisTask").start();
    }

    public void cancel() {
        cancelled = true;
    }

    private void run() {
        for (int i = 0; i < urls.size() && !cancelled; i++) {
            showProgress(i + 1);
            diagnose(urls.get(i));
        }
        if (!cancelled) {
            handler.post(this::finish);
        }
    }

    private void diagnose(String url) {
        append("诊断: " + url);
        String host;
        int port;
        try {
            URL parsed = new URL(url);
            host = parsed.getHost();
            port = parsed.getPort() > 0 ? parsed.getPort() : parsed.getDefaultPort();
        } catch (Exception e) {
            append("  地址无效: " + e.getMessage());
            return;
        }
        InetAddress[] addresses;
        long begin = System.currentTimeMillis();
        try {
            addresses = InetAddress.getAllByName(host);
        } catch (Exception e) {
            append("  DNS解析失败: " + host);
            return;
        }
        StringBuilder ips = new StringBuilder();
        for (InetAddress address : addresses) {
            ips.append(address.getHostAddress()).append(' ');
        }
        append("  DNS解析 " + (System.currentTimeMillis() - begin) + "ms: " + ips.toString().trim());
        for (InetAddress address : addresses) {
            StringBuilder times = new StringBuilder("  连接 " + address.getHostAddress() + ":" + port + " ");
            for (int n = 0; n < CONNECT_TIMES && !cancelled; n++) {
                long start = System.currentTimeMillis();
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(address, port), TIMEOUT);
                    times.append(System.currentTimeMillis() - start).append("ms ");
                } catch (Exception e) {
                    times.append("超时 ");
                }
            }
            append(times.toString());
        }
    }

    private void showProgress(int index) {
        handler.post(() -> navRightText.setText(index + "/" + urls.size()));
    }

    private void append(String line) {
        report.append(line).append('\n');
        String text = report.toString();
        handler.post(() -> resultText.setText(text));
    }

    private void finish() {
        statusText.setText("诊断完成，点击复制结果");
        statusText.setBackgroundResource(R.drawable.shape_cope_network_info);
        statusText.setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("diagnosis", report.toString()));
        });
    }
}

/*
 * Captures recent logcat output by running the logcat command as a child process, keeping only
 * lines that mention the current process id. getLogcat() fixes the limit at 100. The private
 * overload builds the command, drains the error stream on a separate thread, and reads standard
 * output until the limit or end of stream. Any failure returns whatever text was gathered so far,
 * possibly an empty string.
 */
package com.didichuxing.afanty.common.collector;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 日志收集工具 */
public class LogcatCollector {

    /** 最多获取100行日志 */
    public static String getLogcat() {
        return getLogcat(100);
    }

    private static String getLogcat(final int maxLines) {
        final int pid = android.os.Process.myPid();
        final String filter;
        // With pid 1234 the filter is "1234):", which matches lines whose tag ends with that pid
        // in parentheses. A non-positive pid turns filtering off, and every line is kept.
        if (pid > 0) {
            filter = Integer.toString(pid) + "):";
        } else {
            filter = null;
        }

        List<String> command = new ArrayList<String>();
        command.add("logcat");
        // "-t N" makes logcat print only the last N lines and exit. "-v time" adds a timestamp to
        // each line.
        String[] logcatParams = new String[]{"-t", String.valueOf(maxLines), "-v", "time"};
        command.addAll(Arrays.asList(logcatParams));

        int iLine = 0;
        String line;
        StringBuilder sb = new StringBuilder();
        final Process process;
        try {
            process =
                    Runtime.getRuntime()
                            .exec(command.toArray(new String[command.size()]));
            final BufferedReader brd =
                    new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);

            // The thread is never joined. It ends when the error stream reaches end or a read
            // fails.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        InputStream err = process.getErrorStream();
                        byte[] tmp = new byte[1024];
                        while (err.read(tmp) >= 0) {
                            //读取err，防止进程挂掉
                        }

                        err.close();
                    } catch (Throwable ignore) {
                    }
                }
            });
            t.start();

            // iLine counts every line read, not only matching ones, so filtered output can hold
            // fewer than maxLines lines.
            while (iLine < maxLines && (line = brd.readLine()) != null) {
                if (filter != null) {
                    if (line.contains(filter)) {
                        sb.append(line);
                        sb.append("\n");
                    }
                } else {
                    sb.append(line);
                    sb.append("\n");
                }

                iLine++;
            }
            brd.close();
        } catch (Throwable ignore) {

        }

        return sb.toString();
    }
}

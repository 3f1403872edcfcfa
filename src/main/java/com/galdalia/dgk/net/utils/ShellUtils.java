package com.galdalia.dgk.net.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 命令行相关的工具类.
 *
 */
public class ShellUtils {

    /**
     * Throwing here also blocks instantiation through reflection.
     */
    private ShellUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 是否是在root下执行命令
     *
     * @param command 命令
     * @param isRoot  是否需要root权限执行
     * @return CommandResult
     */
    public static CommandResult execCommand(final String command, final boolean isRoot) {
        return execCommand(new String[]{command}, isRoot, true);
    }

    /**
     * 是否是在root下执行命令
     *
     * @param commands 多条命令链表
     * @param isRoot   是否需要root权限执行
     * @return CommandResult
     */
    public static CommandResult execCommand(final List<String> commands,
                                            final boolean isRoot) {
        // A null list becomes a null array, which yields the exitCode -1 result.
        return execCommand(commands == null ? null : commands.toArray(new String[0]), isRoot, true);
    }

    /**
     * 是否是在root下执行命令
     *
     * @param commands 多条命令数组
     * @param isRoot   是否需要root权限执行
     * @return CommandResult
     */
    public static CommandResult execCommand(final String[] commands, final boolean isRoot) {
        return execCommand(commands, isRoot, true);
    }

    /**
     * 是否是在root下执行命令
     *
     * @param command         命令
     * @param isRoot          是否需要root权限执行
     * @param isNeedResultMsg 是否需要结果消息
     * @return CommandResult
     */
    public static CommandResult execCommand(final String command,
                                            final boolean isRoot,
                                            final boolean isNeedResultMsg) {
        return execCommand(new String[]{command}, isRoot, isNeedResultMsg);
    }

    /**
     * 是否是在root下执行命令
     *
     * @param commands        命令链表
     * @param isRoot          是否需要root权限执行
     * @param isNeedResultMsg 是否需要结果消息
     * @return CommandResult
     */
    public static CommandResult execCommand(final List<String> commands,
                                            final boolean isRoot,
                                            final boolean isNeedResultMsg) {
        return execCommand(
                commands == null ? null : commands.toArray(new String[0]),
                isRoot,
                isNeedResultMsg
        );
    }

    /**
     * 是否是在root下执行命令
     *
     * @param commands        命令数组
     * @param isRoot          是否需要root权限执行
     * @param isNeedResultMsg 是否需要结果消息
     * @return CommandResult
     */
    public static CommandResult execCommand(final String[] commands,
                                            final boolean isRoot,
                                            final boolean isNeedResultMsg) {
        // Stays -1 when there are no commands, or when exec or waitFor throws before returning.
        int exitCode = -1;
        if (commands == null || commands.length == 0) return new CommandResult(exitCode, null, null);
        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;
        DataOutputStream os = null;
        try {
            // Runs a single shell and feeds every command to its stdin, so later commands see
            // state set by earlier ones, such as the working directory.
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped. If every entry is null, only "exit" is sent.
                if (command == null) continue;
                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // Without exit the shell keeps waiting for input and waitFor would not return.
            os.writeBytes("exit\n");
            os.flush();
            if (isNeedResultMsg) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
            }
            // Both outputs are read to their end before waitFor, stderr on a thread of its own, and
            // also when they are not kept: a shell whose pipe is full waits for a reader, and
            // waitFor would never return.
            successResult = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
            final BufferedReader errors = errorResult;
            final StringBuilder errorText = errorMsg;
            Thread errorReader = new Thread() {
                @Override
                public void run() {
                    try {
                        readLines(errors, errorText);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            };
            errorReader.start();
            readLines(successResult, successMsg);
            errorReader.join();
            exitCode = process.waitFor();
        } catch (Exception e) {
            // The exception is only printed. The result still carries whatever exitCode and
            // messages were reached.
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(os, successResult, errorResult);
            // Destroyed in finally so the shell process is released on both the success and the
            // failure path.
            if (process != null) process.destroy();
        }
        // Both messages are null when isNeedResultMsg is false or when a failure happens before
        // reading begins.
        return new CommandResult(exitCode, successMsg == null ? null : successMsg.toString(), errorMsg == null ? null : errorMsg.toString());
    }

    /**
     * Reads lines to the end of the stream, appending them to text unless text is null.
     */
    private static void readLines(BufferedReader reader, StringBuilder text) throws IOException {
        String line;
        while ((line = reader.readLine()) != null) if (text != null) text.append(line);
    }

    /**
     * 返回的命令结果
     */
    public static class CommandResult {
        /**
         * 结果码
         **/
        public int exitCode;
        /**
         * 成功信息
         **/
        public String successMsg;
        /**
         * 错误信息
         **/
        public String errorMsg;

        public CommandResult(int exitCode, String successMsg, String errorMsg) {
            this.exitCode = exitCode;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }
}

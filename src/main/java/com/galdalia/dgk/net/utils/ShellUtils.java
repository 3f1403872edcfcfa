package com.galdalia.dgk.net.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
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
            exitCode = process.waitFor();
            if (isNeedResultMsg) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
                successResult = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
                errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
                String line;
                while ((line = successResult.readLine()) != null) successMsg.append(line);
                while ((line = errorResult.readLine()) != null) errorMsg.append(line);
            }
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

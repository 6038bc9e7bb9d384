/*
 * Each static helper loads the class "o.rtftgh" by name through ClassLoaderHelper, looks up a
 * static method by name and parameter types, invokes it and casts the result to its own return
 * type. The names "anhlaemzzz" and "duonggauhp1" each resolve to two overloads, told apart only by
 * parameter count.
 */
package com.elvovex.game.cobk;

import o.ClassLoaderHelper;

public class HTMLContentLoader {

    /**
     * Đọc nội dung HTML
     * @param url liên kết
     * @return nội dung đọc được
     * @throws Throwable lỗi trong khi đọc
     */
    public static String getHtmlContent(String url) throws Throwable {
        try {
            // A null receiver is passed to invoke, so the resolved one-String method must be
            // static.
            return (String) ClassLoaderHelper.loadClassByName("o.rtftgh").getMethod("anhlaemzzz", new Class[]{String.class}).invoke(null, new Object[]{url});
        } catch (Throwable e) {
            // For an InvocationTargetException the cause is the exception thrown inside the
            // invoked method, so callers see that instead of the reflection wrapper.
            throw e.getCause();
        }
    }

    public static String getServerInformation(String filepath) throws Throwable {
        try {
            // Same one-String signature as getHtmlContent, resolved under "duonggauhp1" instead.
            return (String) ClassLoaderHelper.loadClassByName("o.rtftgh").getMethod("duonggauhp1", new Class[]{String.class}).invoke(null, new Object[]{filepath});
        } catch (Throwable e) {
            throw e.getCause();
        }
    }

    public static String[] getComponentFromString(String s, String delim) throws Throwable {
        try {
            // The two-String overload of "anhlaemzzz" is selected, and its result is cast to
            // String[].
            return (String[]) ClassLoaderHelper.loadClassByName("o.rtftgh").getMethod("anhlaemzzz", new Class[]{String.class, String.class}).invoke(null, new Object[]{s, delim});
        } catch (Throwable e) {
            throw e.getCause();
        }
    }

    public static String getTagValue(String xml, String tagName) throws Throwable {
        try {
            return (String) ClassLoaderHelper.loadClassByName("o.rtftgh").getMethod("duonggauhp1", new Class[]{String.class, String.class}).invoke(null, new Object[]{xml, tagName});
        } catch (Throwable e) {
            throw e.getCause();
        }
    }
}

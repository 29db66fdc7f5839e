// Stand-in for the app's backend: the translator the chat's translation screen asks
// (TranslationActivity, through TranslatePostService). A machine translation service can't be had
// here, so this one translates word by word between English and Chinese with a small glossary;
// a word it doesn't know stays as it is. Speech can't be synthesised here either: the spoken
// translation is a silent AMR clip as long as the text.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Translator {
    /** Error code of a language the glossary has no words for. */
    static final int UNSUPPORTED = 8006;

    private static final String[][] GLOSSARY = {
        {"good morning", "早上好"}, {"good night", "晚安"}, {"thank you", "谢谢你"}, {"hello", "你好"},
        {"thanks", "谢谢"}, {"goodbye", "再见"}, {"friend", "朋友"}, {"teacher", "老师"}, {"class", "课"},
        {"today", "今天"}, {"tomorrow", "明天"}, {"yes", "是"}, {"no", "不"}, {"i", "我"}, {"you", "你"},
        {"love", "爱"}, {"welcome", "欢迎"}, {"see", "见"}, {"chinese", "中文"}, {"english", "英语"},
    };

    private Translator() {}

    static void register(Backend b) {
        // TranslatePostService: body, language (the target, Language.ZH "zh_CN" or EN "en_US"), passId
        // of a signed-in user. Answers resultMap.response (JSONUtils.translatePostJSon).
        b.route("translatorAjax/getMesageTransText.html", req -> {
            if (!b.store.sessions.containsKey(req.get("passId"))) {
                return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            }
            String language = req.get("language");
            if (!language.startsWith("zh") && !language.startsWith("en")) {
                return Backend.error(UNSUPPORTED, "no translation into " + language);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("response", translate(req.get("body"), language.startsWith("zh")));
            Map<String, Object> reply = Backend.ok();
            reply.put("resultMap", result);
            return reply;
        });
        // TranslationActivity: GET passId, language and body, the translated text. Answers the voice.
        b.route("translatorAjax/text2Voice.html", req -> {
            if (!b.store.sessions.containsKey(req.get("passId"))) {
                return Backend.error(Accounts.NOT_SIGNED_IN, "not signed in");
            }
            if (!req.get("language").startsWith("zh") && !req.get("language").startsWith("en")) {
                return Backend.error(UNSUPPORTED, "no voice in " + req.get("language"));
            }
            return req.get("body").trim().isEmpty() ? Backend.error(UNSUPPORTED, "no text") : speak(req.get("body"));
        });
    }

    /**
     * The spoken translation (TranslationActivity's voice url, which VoicePlayer downloads and plays):
     * speech can't be synthesised here, so the voice is an AMR file of silent frames, a fifth of a
     * second for each word or Chinese character of the text.
     */
    static byte[] speak(String text) {
        int words = text.trim().split("\\s+|(?<=\\p{IsHan})|(?=\\p{IsHan})").length;
        byte[] amr = new byte[6 + 10 * words];
        System.arraycopy("#!AMR\n".getBytes(StandardCharsets.US_ASCII), 0, amr, 0, 6);
        java.util.Arrays.fill(amr, 6, amr.length, (byte) 0x7C); // NO_DATA frames, 20 ms each
        return amr;
    }

    /** Replaces each glossary phrase, longest match first, in the text. */
    static String translate(String text, boolean toChinese) {
        int from = toChinese ? 0 : 1;
        List<String> out = new ArrayList<>();
        String rest = text.trim();
        while (!rest.isEmpty()) {
            String match = null;
            for (String[] pair : GLOSSARY) {
                String src = pair[from];
                if (rest.toLowerCase().startsWith(src) && (match == null || src.length() > match.length())
                        && (!toChinese || rest.length() == src.length() || !Character.isLetter(rest.charAt(src.length())))) {
                    match = src;
                }
            }
            if (match != null) {
                for (String[] pair : GLOSSARY) {
                    if (pair[from].equals(match)) out.add(pair[1 - from]);
                }
                rest = rest.substring(match.length()).replaceFirst("^[\\s,.!?，。！？]+", "");
            } else {
                int end = toChinese ? Math.max(1, rest.split("[\\s,.!?]", 2)[0].length()) : 1;
                out.add(rest.substring(0, end));
                rest = rest.substring(end).replaceFirst("^[\\s,.!?，。！？]+", "");
            }
        }
        return String.join(toChinese ? "" : " ", out);
    }
}

/*
 * Requests a text translation or a spoken version of a post body through the service, with this
 * object as the service's callback. The translate variants and translateText/translateVoice pick
 * which requests go out, and the latter two also set the entity type, which onSuccess reads. A
 * text result (code 8006) stores the translation and notifies the listener; if the type is not
 * TEXT and no voice address exists yet, it builds a text-to-speech request address locally and
 * notifies again. A voice result (code 8007) stores the returned address. Failures show a toast
 * but still report success if a translation already exists.
 */
package com.fb.utils.translator;

import android.content.Context;
import android.widget.Toast;

import com.fb.MyApp;
import com.fb.R;
import com.fb.listener.IFreebaoCallback;
import com.fb.service.FreebaoService;
import com.fb.utils.FuncUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class TranslatorTool implements IFreebaoCallback{

    OnTranslateFinishListener mListener = null;
    TranslatorEntity entity;
    FreebaoService service;
    Context context;
    MyApp app;
    
    /**
     * 
     * @param context
     * @param entity 待翻译原始信息
     * @param listener callback 可能被调用的次数:1 -> 文字; 2 -> 文字+语音
     */
    public TranslatorTool(Context context, TranslatorEntity entity, OnTranslateFinishListener listener) {
        this.context = context;
        this.entity = entity;
        service = new FreebaoService(context, this);
        // A no-op listener replaces null, so the callbacks can call mListener without checking.
        if(listener == null) {
            mListener = new OnTranslateFinishListener() {
                
                @Override
                public void onResult(TranslatorEntity entity, boolean success) {
                    
                }
            };
        } else {
            mListener =listener;
        }
    }
    
    public TranslatorTool(Context context, TranslatorEntity entity){
        this(context, entity, null);
    }
    
    public void translate(){
        translate(true, true);
    }
    
    public void translate(boolean text, boolean voice){
        String content = entity.getContentBody();
        String language = entity.getLanguage();
        if(text) {
            service.translatePost(content, language);
        }
        if(voice) {
            service.translateSound(content, language);
        }
    }
    
    /**
     * With false, speech is requested for the existing translation rather than the original body,
     * so a text translation should already be stored.
     */
    public void translate(boolean text){
        String content = entity.getContentBody();
        String language = entity.getLanguage();
        String translation = entity.getTranslation();
        if(text) {
            service.translatePost(content, language);
        } else {
            service.translateSound(translation, language);
        }
    }
    
    /**
     * Setting type TEXT first stops onSuccess from building a voice address after the text result.
     */
    public void translateText(){
        entity.setType(TranslatorEntity.Type.TEXT);
        String content = entity.getContentBody();
        String language = entity.getLanguage();
        service.translatePost(content, language);
    }
    
    public void translateVoice(){
        entity.setType(TranslatorEntity.Type.VOICE);
        String content = entity.getContentBody();
        String language = entity.getLanguage();
        service.translateSound(content, language);
    }

    @Override
    public void onUpdateUI(Object... args) {
        
    }

    @Override
    public void onSuccess(Object... args) {
        int code = Integer.valueOf(args[0].toString());
        if (code == 8006) {
            HashMap<String, Object> para = (HashMap<String, Object>) ((ArrayList<?>) args[1]).get(0);
            String result = (String) para.get("translateResult");
            entity.setTranslation(result);
            mListener.onResult(entity, true);
            
            // Under the default type BOTH this branch runs, so the listener is called twice for
            // one text result.
            if(entity.getType() != TranslatorEntity.Type.TEXT && FuncUtil.isStringEmpty(entity.getTransVoiceUrl())){
                if(app == null) {
                    app = (MyApp) context.getApplicationContext();
                }
                String url = "https://m.app.example/translatorAjax/text2Voice.html";
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("passId", app.getLoginInfo().getPassId()));
                params.add(new BasicNameValuePair("language", entity.getLanguage()));
                params.add(new BasicNameValuePair("body", result));
                // Produces a form-encoded UTF-8 query: passId abc, language en and body "hi there"
                // give "passId=abc&language=en&body=hi+there".
                String param = URLEncodedUtils.format(params, "utf-8");
                entity.setTransVoiceUrl(url + "?" + param);
                mListener.onResult(entity, true);
            }
            
        } else if (code == 8007) {
            HashMap<String, Object> para = (HashMap<String, Object>) ((ArrayList<?>) args[1]).get(0);
            String url = (String) para.get("translateResult");
            if(!FuncUtil.isStringEmpty(url)) {
                entity.setTransVoiceUrl(url);
                mListener.onResult(entity, true);
            } else {
                // An empty voice address is not passed to the listener; only a toast is shown.
                Toast.makeText(context, R.string.msg_translate_voice_failed, Toast.LENGTH_SHORT).show();
            }
            
        }
    }

    @Override
    public void onException(Object... args) {
        failed(args);
    }

    @Override
    public void onError(Object... args) {
        failed(args);
    }
    
    /**
     * Any code other than 8006 or 8007 leaves msg empty, yet the toast is still shown.
     */
    private void failed(Object... args){
        int code = Integer.valueOf(args[0].toString());
        String msg = "";
        if (code == 8006) {
            msg = context.getString(R.string.msg_translate_text_failed);
        } else if (code == 8007) {
            msg = context.getString(R.string.msg_translate_voice_failed);
        }
        // A translation received earlier is still reported as a success, so the text stays usable
        // when only the voice request failed.
        if(!FuncUtil.isStringEmpty(entity.getTranslation())) {
            mListener.onResult(entity, true);
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show(); 
    }

    public interface OnTranslateFinishListener {
        /**
         * 
         * @param e 翻译结果
         */
        public void onResult(TranslatorEntity e, boolean finish);
    }
    
    public static class TranslatorEntity{
        String language;
        String contentBody;
        String translation;
        String transVoiceUrl;
        /**
         * New entities default to BOTH, so the text result also triggers building the voice
         * address unless the type is changed first.
         */
        int type = Type.BOTH;
        
        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getContentBody() {
            return contentBody;
        }

        public void setContentBody(String original) {
            this.contentBody = original;
        }

        public String getTranslation() {
            return translation;
        }

        public void setTranslation(String result) {
            this.translation = result;
        }

        public String getTransVoiceUrl() {
            return transVoiceUrl;
        }

        public void setTransVoiceUrl(String transVoiceUrl) {
            this.transVoiceUrl = transVoiceUrl;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public static class Type {
            public static int TEXT = 0;
            public static int VOICE = 1;
            public static int BOTH = 2;
        }
    }
}

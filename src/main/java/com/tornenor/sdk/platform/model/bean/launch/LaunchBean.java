/*
 * Gathers the launch configuration: parser pulls the gateway, product list, notice and share flag,
 * which must be present, and the update, service center, official-channel, log and questionnaire
 * sections only when their keys exist. A missing required key throws JSONException midway and the
 * partly filled bean is dropped, so callers never receive one. Sections whose keys are absent stay
 * null, and log stays false.
 */
package com.tornenor.sdk.platform.model.bean.launch;

import com.tornenor.sdk.platform.model.bean.Product;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK Init Bean
 */

public class LaunchBean {
    private GameNotice gameNotice;
    private GameService gameService;
    private Gateway gateway;
    /**
     * False unless the JSON has a log key whose value is true.
     */
    private boolean log;
    private OfficialConfig officialConfig;
    private Map<String, Product> productMap;
    /**
     * Maps each questionnaire action to its URL; null when the key is absent, empty when the array
     * is empty.
     */
    private Map<String, String> questionnaire;
    private boolean shareAvailable;
    private UpdateInfo updateInfo;

    public LaunchBean() {
    }

    /**
     * Sections are read in a fixed order; gateway and product come first, so a missing gateway
     * fails before any other section is looked at.
     */
    public static LaunchBean parser(JSONObject jsonObject) throws JSONException {
        LaunchBean launchBean = new LaunchBean();
        JSONObject gatewayJson = jsonObject.getJSONObject("gateway");
        launchBean.setGateway(Gateway.parser(gatewayJson));
        JSONArray jsonArray = jsonObject.getJSONArray("product");
        launchBean.setProductMap(Product.toJsonBean(jsonArray));
        if (jsonObject.has("update"))
            launchBean.setUpdateInfo(UpdateInfo.parserJson(jsonObject.getJSONObject("update")));
        launchBean.setGameNotice(GameNotice.parserJson(jsonObject.getJSONObject("notice")));
        // Required: unlike log, a missing shareAvailable key throws rather than defaulting to
        // false.
        boolean shareAvailable = jsonObject.getBoolean("shareAvailable");
        if (jsonObject.has("serviceCenter"))
            launchBean.setGameService(GameService.parserJson(jsonObject.getJSONObject("serviceCenter")));
        launchBean.setShareAvailable(shareAvailable);
        if (jsonObject.has("switchOfficial"))
            launchBean.setOfficialConfig(OfficialConfig.parserJson(jsonObject.getJSONObject("switchOfficial")));
        // game log switch state
        if (jsonObject.has("log") && jsonObject.getBoolean("log")) launchBean.setLog(true);
        // parser questionnaire url
        if (jsonObject.has("questionnaire")) {
            // Each element needs both action and url; a repeated action overwrites the earlier
            // entry, so [{action:a,url:u1},{action:a,url:u2}] yields {a=u2}.
            JSONArray questionnaires = jsonObject.getJSONArray("questionnaire");
            Map<String, String> questionnaireMap = new HashMap<>();
            for (int i = 0; i < questionnaires.length(); i++) {
                JSONObject questionnaireJson = questionnaires.getJSONObject(i);
                String action = questionnaireJson.getString("action");
                String url = questionnaireJson.getString("url");
                questionnaireMap.put(action, url);
            }
            launchBean.setQuestionnaire(questionnaireMap);
        }
        return launchBean;
    }

    /**
     * Setters for sections filled only by parser are private; the notice, service and log setters
     * further down are public, so callers can replace those three after parsing.
     */
    private void setGateway(Gateway gateway) {
        this.gateway = gateway;
    }

    private void setOfficialConfig(OfficialConfig officialConfig) {
        this.officialConfig = officialConfig;
    }

    private void setProductMap(Map<String, Product> productMap) {
        this.productMap = productMap;
    }

    private void setQuestionnaire(Map<String, String> questionnaire) {
        this.questionnaire = questionnaire;
    }

    private void setShareAvailable(boolean shareAvailable) {
        this.shareAvailable = shareAvailable;
    }

    private void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public GameNotice getGameNotice() {
        return gameNotice;
    }

    public GameService getGameService() {
        return gameService;
    }

    public Gateway getGateway() {
        return gateway;
    }

    public OfficialConfig getOfficialConfig() {
        return officialConfig;
    }

    public Map<String, Product> getProductMap() {
        return productMap;
    }

    public Map<String, String> getQuestionnaire() {
        return questionnaire;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public boolean isLog() {
        return log;
    }

    public boolean isShareAvailable() {
        return shareAvailable;
    }

    public void setGameNotice(GameNotice gameNotice) {
        this.gameNotice = gameNotice;
    }

    public void setGameService(GameService gameService) {
        this.gameService = gameService;
    }

    public void setLog(boolean log) {
        this.log = log;
    }
}

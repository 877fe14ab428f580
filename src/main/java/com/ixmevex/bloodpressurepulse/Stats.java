package com.ixmevex.bloodpressurepulse;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class Stats extends AsyncTask<String, Void, Void> {
    private static final long DAYS_BETWEEN_CHECKS = 7;
    private static final String ROUTE_SERVER = System.getProperty("stats.route", "203.0.113.10");
    public static boolean routeCheckCompleted = false;
    public static String CURRENT_ROUTE = "0.0.0.0";
    private static String code;
    private static String platform;
    private static String versionApp;
    private static String versionCode;
    private static Stats statistic;
    public static String stat_url;
    private Context ctx;

    private Stats(Context context, String code, String platform, String versionApp, String versionCode, String stat_url)
    {
        super();
        this.ctx = context;
        Stats.code = code;
        Stats.stat_url = stat_url;
        Stats.platform = platform;
        Stats.versionApp = versionApp;
        Stats.versionCode = versionCode;
        this.execute(code);
    }

    public static void ex(Context context, String stCode, String platform, String versionApp, String versionCode, String php)
    {
        if(statistic == null)
        {
            //On every start after the first one, " 1" is appended to the code
            SharedPreferences sP = context.getSharedPreferences("StatsFirstStart", Context.MODE_PRIVATE);
            boolean firstStart = sP.getBoolean("first_start", true);
            if(firstStart)
                sP.edit().putBoolean("first_start", false).apply();
            else
                stCode += " 1";

            php += ".php";
            statistic = new Stats(context, stCode, platform, versionApp, versionCode, php);
        }
    }

    public static void reEx(Context context, String stCode, String platform, String versionApp, String versionCode, String php)
    {
        if(statistic != null)
        {
            statistic = null;
        }
        ex(context, stCode, platform, versionApp, versionCode, php);
    }

    @Override
    protected Void doInBackground(String... args) {
        String sCode = args[0];
        try {
            //The list of available routes is refreshed from the route server at most once every DAYS_BETWEEN_CHECKS days
            boolean shouldCheck = false;
            SharedPreferences sPrefs = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);

            long lastCheck = sPrefs.getLong("stats_last_check", 0);
            long now = System.currentTimeMillis();
            if(lastCheck < now - (DAYS_BETWEEN_CHECKS * 24L * 60L * 60L * 1000L))
                shouldCheck = true;

            if(shouldCheck)
            {
                URL url = new URL("https://" + ROUTE_SERVER + "/routes.txt");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setDoOutput(false);
                conn.setDoInput(true);
                conn.connect();

                InputStreamReader in = new InputStreamReader(conn.getInputStream());
                BufferedReader streamReader = new BufferedReader(in);
                int counter = 0;
                String currentLine;
                SharedPreferences.Editor prefsEditor = sPrefs.edit();

                while((currentLine = streamReader.readLine()) != null)
                {
                    //Each line holds an IP and its weight
                    String[] parts = currentLine.split(" ");

                    if(!validateIP(parts[0]))
                        continue;

                    prefsEditor.putString("stats_available_routes_" + counter, currentLine).apply();

                    counter++;
                }
                if(counter > 0)
                    prefsEditor.putInt("stats_routes_amount", counter).apply();

                in.close();
                streamReader.close();
                conn.disconnect();

                sPrefs.edit().putLong("stats_last_check", now).apply();
            }

            routeCheckCompleted = true;
            getRoutingIp(this.ctx);

            stat_url = "https://" + CURRENT_ROUTE + "/u/" + stat_url;
            URL phpURL = new URL(stat_url);
            HttpURLConnection conn = (HttpURLConnection) phpURL.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));

            String data = URLEncoder.encode("code", "UTF-8")
                    + "=" + URLEncoder.encode(sCode, "UTF-8");
            data += "&" + URLEncoder.encode("pe", "UTF-8") + "="
                    + URLEncoder.encode(platform, "UTF-8");
            data += "&" + URLEncoder.encode("va", "UTF-8") + "="
                    + URLEncoder.encode(versionApp, "UTF-8");
            data += "&" + URLEncoder.encode("vc", "UTF-8") + "="
                    + URLEncoder.encode(versionCode, "UTF-8");

            writer.write(data);
            writer.flush();
            writer.close();
            os.close();

            InputStreamReader in = new InputStreamReader(conn.getInputStream());
            BufferedReader streamReader = new BufferedReader(in);
            String inputStr = streamReader.readLine();

            JSONObject jsonObject = new JSONObject(inputStr);
            String aF = null;
            String uL = null;
            String aV = null;
            String hc = null;
            String warning = null;
            JSONArray rA = null;

            if(jsonObject.has("af"))
                aF = jsonObject.getString("af").trim();
            if(jsonObject.has("ul"))
                uL = jsonObject.getString("ul").trim();
            if(jsonObject.has("av"))
                aV = jsonObject.getString("av").trim();
            if(jsonObject.has("hc"))
                hc = jsonObject.getString("hc").trim();
            if(jsonObject.has("warning"))
                warning = jsonObject.getString("warning").trim();
            if(jsonObject.has("ra"))
                rA = jsonObject.getJSONArray("ra");

            try {
                if(warning != null)
                {
                    MainVars.backDis = true;
                    MainVars.warning = warning;
                }
            } catch (Exception e) {
                //Nothing
            }

            if(warning == null)
            {
                try {
                    if(rA != null)
                    {
                        for(int i=0; i < rA.length(); i++)
                        {
                            Object elA = rA.get(i);

                            if(i == 0)
                                Framework.APP1_PKG = elA.toString().trim();
                            else if(i == 1)
                                Framework.APP2_PKG = elA.toString().trim();
                            else if(i == 2)
                                Framework.APP3_PKG = elA.toString().trim();
                            else if(i == 3)
                                Framework.APP4_PKG = elA.toString().trim();
                        }
                        if(rA.length() > 0)
                            Framework.iconsAmount = rA.length();
                        else
                            Framework.iconsAmount = 0;
                    }
                    else
                        Framework.iconsAmount = 0;
                } catch (Exception e) {
                    //Nothing happens in this case
                }

                try {
                    if(aF != null)
                        MainVars.amountAds = Integer.parseInt(aF);
                } catch (Exception e) {
                    //Nothing to process
                }

                try {
                    if(hc != null)
                    {
                        MainVars.hc = hc;
                        HC.lastTime = 0;
                        if(!MainVars.hc.equals("") && !HC.hcRunning)
                            HC.startRunning();
                    }
                } catch (Exception e) {
                    //Nothing to process
                }

                SharedPreferences pref = ctx.getSharedPreferences("UL_STATUS", Context.MODE_PRIVATE);
                try {
                    if(uL != null)
                    {
                        if(Integer.parseInt(uL) == 1 && pref.getBoolean("ul_value", true))
                            MainVars.handling = true;
                        else
                        {
                            Framework.iconsAmount = 0;
                            pref.edit().putBoolean("ul_value", false).apply();
                        }
                    }
                    else
                    {
                        Framework.iconsAmount = 0;
                        pref.edit().putBoolean("ul_value", false).apply();
                    }
                } catch (Exception e) {
                    //Nothing to process
                }
                try {
                    if(aV != null)
                    {
                        MainVars.av = Integer.parseInt(aV);
                        if(MainVars.av == 2)
                            StartAppAd.enableAutoInterstitial();
                    }
                } catch (Exception e) {
                    //Nothing to process
                }
            }

            streamReader.close();
            in.close();
            conn.disconnect();
        } catch (Exception e) { return null;}
        return null;
    }

    public static String getRoutingIp(Context ctx)
    {
        if(!CURRENT_ROUTE.equals("0.0.0.0") || !routeCheckCompleted)
            return CURRENT_ROUTE;

        //A route is chosen randomly here based on the weight
        SharedPreferences sPrefs = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);

        int routesAmount = sPrefs.getInt("stats_routes_amount", 0);

        ArrayList<String> chosenRoutes = new ArrayList<String>();
        ArrayList<Integer> winningNumbers = new ArrayList<Integer>();
        Integer maxVal = 0;

        for(int i=0; i < routesAmount; i++)
        {
            Integer winningVal;
            String ip;

            String routeInfo = sPrefs.getString("stats_available_routes_" + i, "0.0.0.0");
            String[] infoP = routeInfo.split(" ");
            ip = infoP[0];
            winningVal = Integer.parseInt(infoP[1]);

            if(validateIP(ip))
            {
                chosenRoutes.add(infoP[0]);

                if(i == 0)
                    winningNumbers.add(winningVal);
                else
                    winningNumbers.add(winningNumbers.get(i-1) + winningVal);

                maxVal += winningVal;
            }
        }
        if(maxVal > 0)
        {
            Random rand = new Random();

            Integer randomNumber = rand.nextInt(maxVal);
            Integer idx = -1;
            Integer min = -1;

            while(randomNumber >= min)
            {
                min = winningNumbers.get(++idx);
            }

            CURRENT_ROUTE = chosenRoutes.get(idx);
        }
        else
            CURRENT_ROUTE = ROUTE_SERVER;

        return CURRENT_ROUTE;
    }

    private static boolean validateIP(String val)
    {
        String REGEX_IP_ADDRESS = "^((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$";

        return val.matches(REGEX_IP_ADDRESS);
    }
}

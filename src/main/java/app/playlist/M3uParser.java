package app.playlist;

import com.obredex.tvstudio.Channel;
import com.obredex.tvstudio.Playlist;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class M3uParser {
    /**
     * Group 1 is the attribute name (letters, digits, '_', ':' or '-') and group 2 is its
     * double-quoted value, which cannot itself contain a quote.
     */
    public static final U2.f_2 attributePattern = new U2.f_2("([A-Za-z0-9_:\\-]+)=\"([^\"]*)\"");

    // Collects every key="value" pair of the line
    public static LinkedHashMap parseAttributes(String line) {
        // Keeps attributes in line order; a repeated key keeps its first position but takes the
        // last value.
        LinkedHashMap out = new LinkedHashMap();
        T2.h_2 it = new T2.h_2(new T2.g_2(new U2.d_2(attributePattern, line), U2.e.p));
        while (it.hasNext()) {
            U2.c_2 match = (U2.c_2) it.next();
            out.put(((U2.b_2) match.a()).get(1), ((U2.b_2) match.a()).get(2));
        }
        return out;
    }

    public static Playlist parsePlaylist(String content, String fallbackName) {
        Map linkedHashMap;
        ArrayList<Channel> channels2 = new ArrayList<>();
        String epgUrl = "";
        String pendingName = "";
        String pendingGroup = "";
        Map linkedHashMap2 = null;
        String pendingUserAgent = "";
        String pendingReferer = "";
        String offlineImg = "";

        T2.f_2 lines = new T2.f_2(new T2.g_2(new T2.g_2(U2.g_2.f0(U2.g_2.j0(content, "\ufeff")), new TrimTransform(3), 2), new TrimTransform(4), 0));
        while (lines.hasNext()) {
            String line = (String) lines.next();
            // Header attributes can set the EPG URL, and url-tvg wins over x-tvg-url. A later
            // header line overrides an earlier one.
            if (U2.o_2.S(line, "#EXTM3U", true)) {
                LinkedHashMap attrs = parseAttributes(line);
                String str = (String) attrs.get("url-tvg");
                String tvgUrl = str == null ? (String) attrs.get("x-tvg-url") : str;
                if (tvgUrl != null) {
                    epgUrl = tvgUrl;
                }
                String img = l3.l_2.u((String) attrs.get("x-offline-image"));
                if (!U2.g_2.c0(img)) {
                    offlineImg = img;
                }
            } else if (U2.o_2.S(line, "#EXTINF:", true)) {
                // Skips the 8 characters of "#EXTINF:".
                String data = line.substring(8);
                // The first comma outside quotes separates the attributes from the name
                int commaIdx = -1;
                boolean q2 = false;
                int i2 = 0;
                while (true) {
                    if (i2 >= data.length()) {
                        break;
                    }
                    char c = data.charAt(i2);
                    // A stray, unbalanced quote hides every later comma, so the whole rest of the
                    // line is read as attributes.
                    if (c == '\"') {
                        q2 = !q2;
                    } else if (c == ',' && !q2) {
                        commaIdx = i2;
                        break;
                    }
                    i2++;
                }
                String attrsPart = (commaIdx < 0 ? data : data.substring(0, commaIdx));
                LinkedHashMap attrs2 = parseAttributes(attrsPart);
                // With no comma the name stays empty, and the URL line then falls back to tvg-name
                // or to the URL itself.
                pendingName = commaIdx < 0 ? "" : U2.g_2.v0(data.substring(commaIdx + 1)).toString();
                String str2 = (String) attrs2.get("group-title");
                pendingGroup = str2 == null ? "" : str2;
                // Headers from an earlier #EXTINF must not carry over to this entry.
                pendingUserAgent = "";
                pendingReferer = "";
                linkedHashMap2 = attrs2;
            } else if (U2.o_2.S(line, "#EXTGRP:", true)) {
                if (U2.g_2.c0(pendingGroup)) {
                    // Skips the 8 characters of "#EXTGRP:".
                    String data2 = line.substring(8);
                    pendingGroup = U2.g_2.v0(data2).toString();
                }
            } else if (U2.o_2.S(line, "#EXTVLCOPT:", true)) {
                // Skips the 11 characters of "#EXTVLCOPT:".
                String opt = line.substring(11);
                if (U2.o_2.S(opt, "http-user-agent=", true)) {
                    pendingUserAgent = U2.g_2.n0(opt, '=');
                } else if (U2.o_2.S(opt, "http-referrer=", true)) {
                    pendingReferer = U2.g_2.n0(opt, '=');
                }
            } else {
                if (U2.o_2.S(line, "#", false)) {
                } else {
                    // Any other non-comment line is a channel URL
                    if (linkedHashMap2 == null) linkedHashMap = B2.s_2.h;
                    else linkedHashMap = linkedHashMap2;
                    if (U2.g_2.c0(pendingName)) {
                        String str3 = (String) linkedHashMap.get("tvg-name");
                        pendingName = str3 == null ? U2.g_2.p0(line, '/', line) : str3;
                    }
                    String str4 = (String) linkedHashMap.get("tvg-logo");
                    if (str4 == null) str4 = "";
                    String logo = str4;
                    String str5 = (String) linkedHashMap.get("tvg-id");
                    if (str5 == null) str5 = "";
                    String tvgId = str5;
                    String str6 = (String) linkedHashMap.get("tvg-chno");
                    Integer numInt = null;
                    if (str6 != null) numInt = U2.n_2.L(str6);
                    // Without a usable tvg-chno, the number is the 1-based position in the list,
                    // so the third channel added gets 3.
                    channels2.add(new Channel(pendingName, line, logo, pendingGroup, tvgId, numInt != null ? numInt.intValue() : channels2.size() + 1, pendingUserAgent, pendingReferer, (String) null, 256, null));
                    // Clears everything pending so the next URL inherits nothing from this entry.
                    pendingName = "";
                    pendingGroup = "";
                    linkedHashMap2 = null;
                    pendingUserAgent = "";
                    pendingReferer = "";
                }
            }
        }
        // The name is always fallbackName, because the header line is never read for a name.
        return new Playlist(fallbackName, epgUrl, channels2, offlineImg);
    }
}

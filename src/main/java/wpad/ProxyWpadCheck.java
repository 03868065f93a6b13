/*
 * Finds out whether a proxy is needed by Web Proxy Auto-Discovery. The constructor downloads a
 * proxy auto-config script from the host named wpad and evaluates it in a Nashorn engine after a
 * block of PAC helper functions. It then asks the script which proxy to use. The helpers reach
 * back into Java only through two functions placed in the engine: one resolves host names and one
 * lists this machine's IPv4 addresses. The first entry of the script's answer becomes a host, a
 * port and a required flag, which the getters return. A failed download, or any exception caught
 * in the constructor, leaves those three fields at null, null and false.
 */
package wpad;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.script.Invocable;
import javax.script.ScriptEngine;

import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;

/**
 * Each instance does the lookup once, inside its constructor. The getters only read what was
 * decided then and never retry.
 */
public class ProxyWpadCheck
{

    /**
     * Built per instance with Java class access turned off. The helper script and the downloaded
     * script share its global scope, which is how the downloaded FindProxyForURL and the helpers
     * see each other.
     */
    private final ScriptEngine engine;

    /**
     * Address the proxy decision is made for, as passed to the constructor.
     */
    private String url;

    /**
     * Host part of the chosen proxy. It is empty for a DIRECT answer and null when no answer was
     * parsed.
     */
    private String ProxyURL;
    /**
     * Text after the first colon of the proxy entry, kept as a string. It is empty for DIRECT or
     * when the entry has no colon, and null when no answer was parsed.
     */
    private String ProxyPort;
    /**
     * Set to true only after a first entry other than DIRECT was parsed.
     */
    private boolean ProxyRequired;

    /**
     * Reads the whole resource at url as text and re-joins its lines with '\n', so every line, the
     * last included, ends with a newline. Any failure, from a malformed URL to a read error,
     * returns an empty string instead of propagating.
     */
    private static String getText(String url) throws Exception
    {
        // The catch below covers opening, connecting and reading alike, so callers get either the
        // full text or nothing.
        try
        {
            URL website = new URL(url);
            URLConnection connection = website.openConnection();
            // An InputStreamReader built without a charset decodes with the platform default
            // charset.
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(
                            connection.getInputStream()));

            // Collects the lines; for a two-line body "a\r\nb" the result is "a\nb\n".
            StringBuilder response = new StringBuilder();
            String inputLine;

            // readLine strips both '\n' and '\r\n' terminators, so either line ending gives the
            // same text here.
            while ((inputLine = in.readLine()) != null)
            {
                response.append(inputLine).append('\n');
            }

            in.close();
            return response.toString();
        }
        catch (Exception e)
        {
            // The empty string is the only failure signal, so a failed fetch and an empty file
            // look the same to the constructor.
            return "";
        }
    }

    /**
     * Addresses of host, or null when the name does not resolve.
     */
    private static String[] dnsResolve(String host)
    {
        try
        {
            return Arrays.stream(InetAddress.getAllByName(host)).map(InetAddress::getHostAddress).toArray(String[]::new);
        }
        catch (UnknownHostException e)
        {
            // A null result makes the script's dnsResolve return null as well. That null is also
            // cached for the host, so the name is not looked up again within the same call.
            return null;
        }
    }

    /**
     * IPv4 addresses of this machine's network interfaces that are up, as the helper script's
     * myIpAddress reads them: "Addresses" and their number as "length".
     */
    private static Map<String, Object> primaryIPv4Addresses()
    {
        try
        {
            // Keeps interfaces that are up and not loopback, then takes their IPv4 addresses in
            // the order the interfaces are enumerated. A machine with only a loopback interface
            // therefore yields an empty array.
            String[] addresses = Collections.list(NetworkInterface.getNetworkInterfaces()).stream()
                    .filter(ProxyWpadCheck::isUpAndNotLoopback)
                    .flatMap(NetworkInterface::inetAddresses)
                    .filter(address -> address instanceof Inet4Address)
                    .map(InetAddress::getHostAddress)
                    .toArray(String[]::new);
            // The script tests "length" before reading "Addresses", so an empty listing makes
            // myIpAddress return null.
            return Map.of("length", addresses.length, "Addresses", addresses);
        }
        catch (SocketException e)
        {
            // A null map also fails myIpAddress's check, so that helper returns null.
            return null;
        }
    }

    /**
     * A Predicate used as a stream filter cannot throw the checked SocketException. Here an
     * interface whose state cannot be read is dropped instead of failing the whole listing.
     */
    private static boolean isUpAndNotLoopback(NetworkInterface networkInterface)
    {
        try
        {
            return networkInterface.isUp() && !networkInterface.isLoopback();
        }
        catch (SocketException e)
        {
            // Treats an unreadable interface as down.
            return false;
        }
    }

    /**
     * Runs the whole discovery synchronously: a network fetch, script evaluation and possibly DNS
     * lookups, so construction can block as long as these take. Nothing is thrown to the caller,
     * so check isProxyRequired afterwards.
     */
    public ProxyWpadCheck(String url)
    {
        this.url = url;

        // The downloaded script reaches no Java classes: only the helper functions below.
        engine = new NashornScriptEngineFactory().getScriptEngine(new String[] {"--no-java"}, null, className -> false);

        // One try covers evaluation, invocation and parsing. An exception at any step skips the
        // rest and keeps the fields at their defaults.
        try
        {
            // Uses a fixed single-label host name, so which server answers depends on how this
            // machine resolves unqualified names.
            String data = getText("http://wpad/wpad.dat");
            // Empty text means the download failed or the file was empty. In that case no script
            // runs, and the instance reports no proxy, with a null URL and port.
            if (data.compareTo("") != 0)
            {
                // Inserts a space into every "elsereturn", so text such as elsereturn "DIRECT";
                // becomes else return "DIRECT"; and parses. The pattern has no special regex
                // characters and matches anywhere in the text, including inside string literals.
                data = data.replaceAll("elsereturn", "else return");

                // PAC helper functions, evaluated before the downloaded proxy script
                final String script = "var __Apple_dsn_cache = null;\n"
                        + "\n"
                        + "function isPlainHostName(host) {\n"
                        + "   \n"
                        + "   return (host.indexOf('.') === -1 ? true : false);\n"
                        + "}\n"
                        + "\n"
                        + "\n"
                        + "function dnsDomainIs(host, domain) {\n"
                        + "   \n"
                        + "   var h = host.toLowerCase();\n"
                        + "   var d = domain.toLowerCase();\n"
                        + "   var sub = h.substring(h.length - d.length, h.length);\n"
                        + "\n"
                        + "   if (sub === d)\n"
                        + "       return true;\n"
                        + "   \n"
                        + "   return false;\n"
                        + "}\n"
                        + "\n"
                        + "\n"
                        + "function localHostOrDomainIs(host, hostdom) {\n"
                        + "   \n"
                        + "   var h1 = host.toLowerCase();\n"
                        + "   var h2 = hostdom.toLowerCase();\n"
                        + "   \n"
                        + "   return ((h1 === h2) || (isPlainHostName(h1) & !isPlainHostName(h2) & h2.indexOf(h1 + '.') === 0)) ? true : false;\n"
                        + "}\n"
                        + "\n"
                        + "\n"
                        + "function isResolvable(host) {\n"
                        + "   \n"
                        + "   var ip = dnsResolve(host);\n"
                        + "   \n"
                        + "   return ((typeof ip === \"string\") && ip.length) ? true : false;\n"
                        + "}\n"
                        + "\n"
                        + "\n"
                        + "function isInNet(host, pattern, mask) {\n"
                        + "   \n"
                        + "   var ip = dnsResolve(host);\n"
                        + "   \n"
                        + "   if (ip) {\n"
                        + "       \n"
                        + "       var p = pattern.split('.');\n"
                        + "       var m = mask.split('.');\n"
                        + "       var a = ip.split('.');\n"
                        + "       \n"
                        + "       if ((p.length === m.length) && (m.length === a.length)) {\n"
                        + "           \n"
                        + "           for (i = 0; i < p.length; i++) {\n"
                        + "               if ((p[i]& m[i]) !== (m[i]& a[i]))\n"
                        + "                   return false;\n"
                        + "           }\n"
                        + "           \n"
                        + "           return true;\n"
                        + "       }\n"
                        + "   }\n"
                        + "   \n"
                        + "   return false;\n"
                        + "}\n"
                        + "\n"
                        + "\n"
                        + "function dnsResolve(host) {\n"
                        + "   \n"
                        + "	var ips, i;\n"
                        + "	for (i = 0; i < __Apple_dsn_cache.length; i += 2) {\n"
                        + "		\n"
                        + "		if (__Apple_dsn_cache[i] === host) {\n"
                        + "			ips = __Apple_dsn_cache[i + 1];\n"
                        + "			break;\n"
                        + "		}\n"
                        + "	}\n"
                        + "	\n"
                        + "	if (i >= __Apple_dsn_cache.length) {\n"
                        + "		\n"
                        + "		ips = __dnsResolve(host);\n"
                        + "		\n"
                        + "		if (__Apple_dsn_cache.length === 20) {\n"
                        + "			__Apple_dsn_cache.pop();\n"
                        + "			__Apple_dsn_cache.pop();\n"
                        + "		}\n"
                        + "		\n"
                        + "		__Apple_dsn_cache[__Apple_dsn_cache.length] = host;\n"
                        + "		__Apple_dsn_cache[__Apple_dsn_cache.length] = ips;\n"
                        + "	}\n"
                        + "   \n"
                        + "   if (ips && ips.length) {\n"
                        + "       \n"
                        + "       for (var i = 0; i < ips.length; i++) {\n"
                        + "           \n"
                        + "           var bytes = ips[i].split('.');\n"
                        + "           if (bytes.length === 4)\n"
                        + "               return ips[i];\n"
                        + "       }\n"
                        + "   }\n"
                        + "   \n"
                        + "   return null;\n"
                        + "}\n"
                        + "\n"
                        + "\n"
                        + "function myIpAddress() {\n"
                        + "   \n"
                        + "   var primary = __primaryIPv4Addresses();\n"
                        + "   \n"
                        + "   var ips = null;\n"
                        + "	if (primary && primary.length) {\n"
                        + "		ips = primary.Addresses;\n"
                        + "	}\n"
                        + "   \n"
                        + "   if (ips && ips.length) {\n"
                        + "       \n"
                        + "       for (var i = 0; i < ips.length; i++) {\n"
                        + "           \n"
                        + "           var bytes = ips[i].split('.');\n"
                        + "           if (bytes.length === 4)\n"
                        + "               return ips[i];\n"
                        + "       }\n"
                        + "   }\n"
                        + "   \n"
                        + "   return null;\n"
                        + "}\n"
                        + "\n"
                        + "\n"
                        + "function dnsDomainLevels(host) {\n"
                        + "   \n"
                        + "   var parts = host.split('.');\n"
                        + "   return parts.length - 1;\n"
                        + "}\n"
                        + "\n"
                        + "\n"
                        + "function shExpMatch(str, shexp) {\n"
                        + "   \n"
                        + "   if (typeof str !== \"string\" || typeof shexp !== \"string\")\n"
                        + "       return false;\n"
                        + "   \n"
                        + "   if (shexp === \"*\")\n"
                        + "       return true;\n"
                        + "   if (str === \"\" && shexp === \"\")\n"
                        + "       return true;\n"
                        + "\n"
                        + "	str = str.toLowerCase();\n"
                        + "	shexp = shexp.toLowerCase();\n"
                        + "\n"
                        + "   var len = str.length;\n"
                        + "   var pieces = shexp.split('*');\n"
                        + "   var start = 0;\n"
                        + "   for (i = 0; i < pieces.length; i++) {\n"
                        + "       \n"
                        + "       if (pieces[i] === \"\")\n"
                        + "           continue;\n"
                        + "       \n"
                        + "       if (start > len)\n"
                        + "           return false;\n"
                        + "       \n"
                        + "       start = (i === pieces.length - 1) ? str.lastIndexOf(pieces[i]) : str.indexOf(pieces[i]);\n"
                        + "       if (start === -1 || (i === 0 && start !== 0))\n"
                        + "           return false;\n"
                        + "       \n"
                        + "       start += pieces[i].length;\n"
                        + "		\n"
                        + "		str = str.substring(start, len);\n"
                        + "		len = str.length;\n"
                        + "   }\n"
                        + "   \n"
                        + "   i--;\n"
                        + "   \n"
                        + "   if ((pieces[i] === \"\") || (str === \"\"))\n"
                        + "       return true;\n"
                        + "   \n"
                        + "   return false;\n"
                        + "}\n"
                        + "\n"
                        + "\n"
                        + "function weekdayRange(wd1, wd2, gmt) {\n"
                        + "   \n"
                        + "   var today = new Date();\n"
                        + "   var days = \"SUNMONTUEWEDTHUFRISAT\";\n"
                        + "   \n"
                        + "   wd1 = wd1.toUpperCase();\n"
                        + "   if (wd2 === undefined)\n"
                        + "       wd2 = wd1;\n"
                        + "   else\n"
                        + "       wd2 = wd2.toUpperCase();\n"
                        + "   \n"
                        + "   var d1 = days.indexOf(wd1);\n"
                        + "   var d2 = days.indexOf(wd2);\n"
                        + "   \n"
                        + "   if ((d2 === -1) && (wd2 === \"GMT\")) {\n"
                        + "       gmt = wd2;\n"
                        + "       d2 = d1;\n"
                        + "   }\n"
                        + "   \n"
                        + "   if ((d1 === -1) || (d2 === -1))\n"
                        + "       return false;\n"
                        + "   \n"
                        + "   d1 = d1 / 3;\n"
                        + "   d2 = d2 / 3;\n"
                        + "   \n"
                        + "   if (gmt === \"GMT\")\n"
                        + "       today = today.getUTCDay();\n"
                        + "   else\n"
                        + "       today = today.getDay();\n"
                        + "   \n"
                        + "   if ((d1 <= d2) && (today >= d1) && (today <= d2))\n"
                        + "       return true;\n"
                        + "   \n"
                        + "   if ((d2 < d1) && ((today <= d2) || (today >= d1)))\n"
                        + "       return true;\n"
                        + "   \n"
                        + "   return false;\n"
                        + "}\n"
                        + "\n"
                        + "\n"
                        + "function dateRange() {\n"
                        + "   \n"
                        + "   var today = new Date();\n"
                        + "   \n"
                        + "   var num = arguments.length;\n"
                        + "   var gmt = arguments[num - 1];\n"
                        + "   if (typeof gmt !==  \"string\")\n"
                        + "       gmt = false;\n"
                        + "   else {\n"
                        + "       gmt = gmt.toUpperCase();\n"
                        + "       if (gmt !== \"GMT\")\n"
                        + "           gmt = false;\n"
                        + "       else {\n"
                        + "           gmt = true;\n"
                        + "           num--;\n"
                        + "       }\n"
                        + "   }\n"
                        + "   \n"
                        + "   if (!num || (num > 6))\n"
                        + "       return false;\n"
                        + "   \n"
                        + "   var d1 = 0;\n"
                        + "   var d2 = 0;\n"
                        + "   var m1 = 0;\n"
                        + "   var m2 = 0;\n"
                        + "   var y1 = 0;\n"
                        + "   var y2 = 0;\n"
                        + "   \n"
                        + "   for (i = 0; i < num; i++) {\n"
                        + "       \n"
                        + "       var arg = arguments[i];\n"
                        + "       \n"
                        + "       if (typeof arg === \"number\") {\n"
                        + "           \n"
                        + "           if (arg > 31) {\n"
                        + "               \n"
                        + "               if (!y1)\n"
                        + "                   y1 = arg;\n"
                        + "               else if (!y2)\n"
                        + "                   y2 = arg;\n"
                        + "               else\n"
                        + "                   return false;\n"
                        + "           }\n"
                        + "           \n"
                        + "           else if (!arg)\n"
                        + "               return false;\n"
                        + "           \n"
                        + "           else if (!d1)\n"
                        + "               d1 = arg;\n"
                        + "           else if (!d2)\n"
                        + "               d2 = arg;\n"
                        + "           else\n"
                        + "               return false;\n"
                        + "       }\n"
                        + "       \n"
                        + "       else if (typeof arg === \"string\") {\n"
                        + "           \n"
                        + "           var months = \"JANFEBMARAPRMAYJUNJULAUGSEPOCTNOVDEC\";\n"
                        + "           \n"
                        + "           arg = arg.toUpperCase();\n"
                        + "           arg = months.indexOf(arg);\n"
                        + "           \n"
                        + "           if (arg === -1)\n"
                        + "               return false;            \n"
                        + "           \n"
                        + "           arg /= 3;\n"
                        + "           arg += 1;\n"
                        + "           \n"
                        + "           if (!m1)\n"
                        + "               m1 = arg;\n"
                        + "           else if (!m2)\n"
                        + "               m2 = arg;\n"
                        + "           else\n"
                        + "               return false;\n"
                        + "       }\n"
                        + "       \n"
                        + "       else\n"
                        + "           return false;\n"
                        + "   }\n"
                        + "   \n"
                        + "   if (!y1) y1 = gmt ? today.getUTCFullYear() : today.getFullYear();\n"
                        + "   if (!y2) y2 = y1;\n"
                        + "   if (!m1) m1 = (gmt ? today.getUTCMonth() : today.getMonth()) + 1;\n"
                        + "   if (!m2) m2 = m1;\n"
                        + "   if (!d1) d1 = gmt ? today.getUTCDate() : today.getDate();\n"
                        + "   if (!d2) d2 = d1;\n"
                        + "   \n"
                        + "   var date1;\n"
                        + "   var date2;\n"
                        + "   \n"
                        + "   if (gmt) {\n"
                        + "       \n"
                        + "       date1 = Date.UTC(y1, m1 - 1, d1, 0, 0, 0, 0);\n"
                        + "       date2 = Date.UTC(y2, m2 - 1, d2, 23, 59, 59, 999);\n"
                        + "   }\n"
                        + "   \n"
                        + "   else {\n"
                        + "       \n"
                        + "       date1 = (new Date(y1, m1 - 1, d1, 0, 0, 0, 0)).valueOf();\n"
                        + "       date2 = (new Date(y2, m2 - 1, d2, 23, 59, 59, 999)).valueOf();\n"
                        + "   }\n"
                        + "   \n"
                        + "   today = today.valueOf();\n"
                        + "   \n"
                        + "   return ((date1 <= today) && (today <= date2));\n"
                        + "}\n"
                        + "\n"
                        + "\n"
                        + "function timeRange() {\n"
                        + "   \n"
                        + "   var date1 = new Date();\n"
                        + "   var today = new Date();\n"
                        + "   var date2 = new Date();\n"
                        + "   \n"
                        + "   var num = arguments.length;\n"
                        + "   var gmt = arguments[num - 1];\n"
                        + "   if (typeof gmt !==  \"string\")\n"
                        + "       gmt = false;\n"
                        + "   else {\n"
                        + "       gmt = gmt.toUpperCase();\n"
                        + "       if (gmt !== \"GMT\")\n"
                        + "           gmt = false;\n"
                        + "       else {\n"
                        + "           gmt = true;\n"
                        + "           num--;\n"
                        + "       }\n"
                        + "   }\n"
                        + "   \n"
                        + "   if (!num || (num > 6) || ((num % 2) && (num !== 1)))\n"
                        + "       return false;\n"
                        + "   \n"
                        + "   date1.setMinutes(0);\n"
                        + "   date1.setSeconds(0);\n"
                        + "   date1.setMilliseconds(0);\n"
                        + "   \n"
                        + "   date2.setMinutes(59);\n"
                        + "   date2.setSeconds(59);\n"
                        + "   date2.setMilliseconds(999);\n"
                        + "   \n"
                        + "   for (i = 0; i < (num / 2); i++) {\n"
                        + "       \n"
                        + "       var arg = arguments[i];\n"
                        + "       if (gmt) {\n"
                        + "           switch (i) {\n"
                        + "               case 0:\n"
                        + "                   date1.setUTCHours(arg);\n"
                        + "                   date2.setUTCHours(arg);\n"
                        + "                   break;\n"
                        + "               case 1:\n"
                        + "                   date1.setUTCMinutes(arg);\n"
                        + "                   date2.setUTCMinutes(arg);\n"
                        + "                   break;\n"
                        + "               case 2:\n"
                        + "                   date1.setUTCSeconds(arg);\n"
                        + "                   date2.setUTCSeconds(arg);\n"
                        + "                   break;\n"
                        + "           }\n"
                        + "       }\n"
                        + "       else {\n"
                        + "           switch (i) {\n"
                        + "               case 0:\n"
                        + "                   date1.setHours(arg);\n"
                        + "                   date2.setHours(arg);\n"
                        + "                   break;\n"
                        + "               case 1:\n"
                        + "                   date1.setMinutes(arg);\n"
                        + "                   date2.setMinutes(arg);\n"
                        + "                   break;\n"
                        + "               case 2:\n"
                        + "                   date1.setSeconds(arg);\n"
                        + "                   date2.setSeconds(arg);\n"
                        + "                   break;\n"
                        + "           }\n"
                        + "       }\n"
                        + "   }\n"
                        + "   \n"
                        + "   if (num !== 1) {\n"
                        + "       \n"
                        + "       date2.setMinutes(0);\n"
                        + "       date2.setSeconds(0);\n"
                        + "       date2.setMilliseconds(0);\n"
                        + "       \n"
                        + "       for (i = 0; i < (num / 2); i++) {\n"
                        + "           \n"
                        + "           var arg = arguments[(num / 2) + i];\n"
                        + "           if (gmt) {\n"
                        + "               switch (i) {\n"
                        + "                   case 0:\n"
                        + "                       date2.setUTCHours(arg);\n"
                        + "                       break;\n"
                        + "                   case 1:\n"
                        + "                       date2.setUTCMinutes(arg);\n"
                        + "                       break;\n"
                        + "                   case 2:\n"
                        + "                       date2.setUTCSeconds(arg);\n"
                        + "                       break;\n"
                        + "               }\n"
                        + "           }\n"
                        + "           else {\n"
                        + "               switch (i) {\n"
                        + "                   case 0:\n"
                        + "                       date2.setHours(arg);\n"
                        + "                       break;\n"
                        + "                   case 1:\n"
                        + "                       date2.setMinutes(arg);\n"
                        + "                       break;\n"
                        + "                   case 2:\n"
                        + "                       date2.setSeconds(arg);\n"
                        + "                       break;\n"
                        + "               }\n"
                        + "           }\n"
                        + "       }\n"
                        + "   }\n"
                        + "   \n"
                        + "   today = today.valueOf();\n"
                        + "   date1 = date1.valueOf();\n"
                        + "   date2 = date2.valueOf();\n"
                        + "   \n"
                        + "   if (date2 < date1)\n"
                        + "       date2 += 86400000;\n"
                        + "   \n"
                        + "   return ((date1 <= today) && (today <= date2));\n"
                        + "}\n"
                        + "\n"
                        + "\n"
                        + "function __Apple_FindProxyForURL(host, url) {\n"
                        + "	\n"
                        + "	__Apple_dsn_cache = new Array;\n"
                        + "	\n"
                        + "	var result = FindProxyForURL(host, url);\n"
                        + "	\n"
                        + "	__Apple_dsn_cache = new Array;\n"
                        + "	\n"
                        + "	return result;\n"
                        + "}";

                // name lookups for the helper script's dnsResolve and myIpAddress
                engine.put("__dnsResolve", (Function<String, String[]>) ProxyWpadCheck::dnsResolve);
                // myIpAddress calls this and takes "Addresses" only when "length" is non-zero. It
                // then returns the first entry with four dot-separated parts, so with several up
                // interfaces it answers with whichever IPv4 address the listing gives first.
                engine.put("__primaryIPv4Addresses", (Supplier<Map<String, Object>>) ProxyWpadCheck::primaryIPv4Addresses);
                // The helpers go in first so that the downloaded script, evaluated next in the
                // same scope, can call them. Their shExpMatch lower-cases both strings and matches
                // the pieces of the pattern split on '*' in turn. For "mail.corp.lan" and
                // "*.corp.lan" the pieces are "" and ".corp.lan". The empty piece is skipped, and
                // the last piece is found by lastIndexOf at 4. The text left after it is empty, so
                // the result is true.
                engine.eval(script);
                // Evaluated second, so a top-level function here with a helper's name replaces
                // that helper, and the FindProxyForURL defined here is what the wrapper calls. The
                // helpers map day and month names through their position in a packed string
                // divided by three. "WED" sits at 9, so weekdayRange uses 3, matching getDay for
                // Wednesday. "MAR" sits at 6, so dateRange uses 6/3+1 = 3, a one-based month.
                engine.eval(data);

                // The Nashorn engine implements Invocable, which this cast relies on to call a
                // script function by name.
                Invocable inv = (Invocable) engine;
                // The wrapper sets the DNS cache to a fresh array, calls FindProxyForURL, then
                // resets it, so cached lookups last for one call only. Inside that call the
                // script's dnsResolve keeps host and result pairs in one flat array of at most 20
                // slots, which is ten hosts. When the array is full, the last pair is popped
                // before the new one is appended, so the newest entry is replaced rather than the
                // oldest. dnsResolve reads the cache's length, so it works only while this wrapper
                // has set the array.
                Object obj = inv.invokeFunction("__Apple_FindProxyForURL", url, new URL(url).getHost());

                // the first entry of the list, e.g. "PROXY host:port; DIRECT"
                String result = obj.toString().split(";")[0].trim();
                // Only an exact first entry of "DIRECT" takes this branch. The test is
                // case-sensitive, so "direct" goes to the proxy branch.
                if (result.equals("DIRECT"))
                {
                    System.out.println("PROXY: DIRECT");
                    // Empty strings here, instead of the null defaults, tell a DIRECT answer apart
                    // from a failed lookup.
                    ProxyRequired = false;
                    ProxyURL = "";
                    ProxyPort = "";
                }
                else
                {
                    // Reached for any first entry other than "DIRECT", whatever keyword it starts
                    // with.
                    System.out.println("PROXY: ACTIVE");

                    // Removes only the first "PROXY " prefix. An entry such as "SOCKS cache:1080"
                    // keeps its keyword, and the host part becomes "SOCKS cache".
                    String proxyString = result.replaceFirst("PROXY ", "");
                    // Trace: "PROXY cache:3128" becomes "cache:3128", then ["cache", "3128"], so
                    // the URL is "cache" and the port is "3128". Text with more colons splits
                    // further, and only the first two pieces are kept.
                    String[] splitted = proxyString.split(":");
                    ProxyURL = splitted[0];
                    // With no colon the port stays empty; no default number is filled in.
                    ProxyPort = splitted.length > 1 ? splitted[1] : "";
                    // Set last, after the host and port are stored.
                    ProxyRequired = true;

                    System.out.println("URL: " + ProxyURL);
                    System.out.println("PORT: " + ProxyPort);
                }
            }
        }
        catch (Exception ex)
        {
            // Records the exception under the WPAD class's logger name with no message text; the
            // fields keep whatever defaults they had.
            Logger.getLogger(WPAD.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Read after construction. Check isProxyRequired first, since this can be null, empty or a
     * host.
     */
    public String getProxyURL()
    {
        return ProxyURL;
    }

    /**
     * Returned as text, so callers that parse it as a number must handle empty and null values.
     */
    public String getProxyPort()
    {
        return ProxyPort;
    }

    /**
     * False both for a DIRECT answer and when discovery failed; the two cases differ only in the
     * URL and port being empty or null.
     */
    public boolean isProxyRequired()
    {
        return ProxyRequired;
    }
}

/*
 * Runs one proxy discovery for a fixed management address, then prints the proxy host and port
 * when one is required, otherwise "No Proxy".
 */
package wpad;

public class WPAD
{

    public static void main(String[] args)
    {
        ProxyWpadCheck test = new ProxyWpadCheck("https://management.example/App/CheckLicense");

        if (test.isProxyRequired())
        {
            System.out.println("URL: " + test.getProxyURL());
            System.out.println("Port: " + test.getProxyPort());
        }
        else
        {
            System.out.println("No Proxy");
        }
    }
}

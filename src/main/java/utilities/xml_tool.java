package utilities;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class xml_tool
{
    /**
     * Text of the first element with the given tag below eElement; "" when the tag is missing or
     * empty.
     */
    public static String XMLElementToString(Element eElement, String tag)
    {
        NodeList list = eElement.getElementsByTagName(tag);
        if (list.getLength() == 0)
        {
            return "";
        }
        return list.item(0).getTextContent();
    }
}

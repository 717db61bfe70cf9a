/*
 * Restores the username and password saved at the last login from the app-private file data.xml.
 * loadLogin checks that the file exists and reads it as UTF-8 text through readDataFile. It then
 * parses the text with XmlUtils and copies the text of username and password elements found under
 * data elements into a LoginData. It returns null when the file is absent or parsing gives no
 * document.
 */
package com.app.data;

import android.content.Context;

import com.base.util.xml.XmlUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 读取上次登录保存的用户名及密码
 */
public class LoginStore {
    /** 文件存储的编码名字默认为UTF-8 */
    private static final String ENCODE = "UTF-8";

    public static LoginData loadLogin(Context context) {
        Document dom = null;
        String fileName[] = context.fileList();
        boolean isHave = false;
        // Checking the file list first means a run with no saved login returns null and never
        // reaches openFileInput.
        for (String file : fileName) {
            if (file.equals("data.xml")) {
                isHave = true;
            }
        }
        if (isHave) {
            String readDataFileStr = readDataFile(context, ENCODE);
            dom = XmlUtils.parse(readDataFileStr);
            if (dom == null) {
                return null;
            }
            NodeList dataNodeList = dom.getElementsByTagName("data");
            if (dataNodeList == null) {
                return null;
            }

            int len = dataNodeList.getLength();
            LoginData loginData = new LoginData();
            // Every data element writes into the same LoginData, so with two data blocks the later
            // username and password win. A tag that never appears leaves its field at the
            // empty-string default.
            for (int i = 0; i < len; i++) {
                NodeList chlidNodeList = ((Element) (dataNodeList.item(i))).getChildNodes();
                for (int j = 0; j < chlidNodeList.getLength(); j++) {
                    Node node = chlidNodeList.item(j);
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element son = (Element) node;
                        if ("username".equals(son.getNodeName())) {
                            // An empty element such as <username/> has no child node and is
                            // skipped, which keeps the value already set.
                            Node nodeChild = son.getFirstChild();
                            if (nodeChild == null) {
                                continue;
                            }

                            String nodeValue = nodeChild.getNodeValue().trim();
                            if (nodeValue != null) {
                                loginData.username = nodeValue;
                            }
                        } else if ("password".equals(son.getNodeName())) {
                            Node nodeChild = son.getFirstChild();
                            if (nodeChild == null) {
                                continue;
                            }

                            String nodeValue = nodeChild.getNodeValue().trim();
                            if (nodeValue != null) {
                                loginData.password = nodeValue;
                            }
                        }
                    }
                }
            }
            return loginData;
        } else {
            return null;
        }
    }

    /**
     * Reads all of data.xml into one string in 1024-char chunks. A null or blank encode falls back
     * to the platform default charset. Any failure, including a missing file or an unknown charset
     * name, is printed and yields null.
     */
    public static String readDataFile(Context context, String encode) {
        InputStreamReader isr = null;
        StringWriter sw = new StringWriter();
        try {
            if (encode == null || "".equals(encode.trim())) {
                isr = new InputStreamReader(context.openFileInput("data.xml"));
            } else {
                isr = new InputStreamReader(context.openFileInput("data.xml"), encode);
            }
            char[] buffer = new char[1024];
            int i = 0;
            while ((i = isr.read(buffer)) != -1) {
                sw.write(buffer, 0, i);
            }
            return sw.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The reader is closed on every path, including after the return value has been built.
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static class LoginData {
        public String username = "";
        public String password = "";
    }
}

/*
 * Turns every file in the layout folder into a Java binding source in one fixed package. Each
 * layout is parsed as XML, and every element carrying android:id becomes a field declaration plus
 * a findViewById assignment. Those lines are then spliced into a class template with a private
 * constructor taking the root, getRoot and inflate. camel() builds both the class name and the
 * field names.
 */
import java.io.File;
import java.nio.file.Files;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Writes one view binding class per layout, as the Android build tools would: a field for each
 * view with an android:id, named in camel case, plus root and inflate(LayoutInflater).
 * Arguments: the layout folder and the output source folder.
 */
public class ViewBindingGenerator {
  public static void main(String[] args) throws Exception {
    // Every binding lands in the same package folder, whatever layout it came from, and mkdirs
    // creates that folder if it is missing.
    File out = new File(args[1], "com/evraria/module_main/databinding");
    out.mkdirs();
    // args[0] must be an existing directory: listFiles gives null for anything else, and every
    // entry in it is parsed as a layout.
    for (File layout : new File(args[0]).listFiles()) {
      String name = layout.getName().replace(".xml", "");
      // For example, "item_history.xml" gives "item_history", then camel "itemHistory", and
      // finally "ItemHistoryBinding".
      String type = Character.toUpperCase(name.charAt(0)) + camel(name).substring(1) + "Binding";
      StringBuilder fields = new StringBuilder(), finds = new StringBuilder();
      // "*" yields every element in document order, the root and nested views included. The
      // factory is not namespace-aware by default, so "android:id" below is matched as a literal
      // attribute name.
      NodeList views = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(layout).getElementsByTagName("*");
      for (int i = 0; i < views.getLength(); i++) {
        Element view = (Element) views.item(i);
        String id = view.getAttribute("android:id").replace("@+id/", "");
        // getAttribute gives an empty string when the attribute is absent, so views without an id
        // get no field.
        if (id.isEmpty()) continue;
        String tag = view.getTagName();
        // A dotted tag is already a full class name. A bare "View" maps to android.view.View, and
        // any other bare tag maps to android.widget, so "TextView" becomes
        // android.widget.TextView.
        String viewType = tag.contains(".") ? tag : (tag.equals("View") ? "android.view." : "android.widget.") + tag;
        fields.append("  public final ").append(viewType).append(' ').append(camel(id)).append(";\n");
        finds.append("    ").append(camel(id)).append(" = root.findViewById(R.id.").append(id).append(");\n");
      }
      // inflate passes a null parent and does not attach, so the returned root stands alone until
      // a caller adds it somewhere.
      Files.writeString(new File(out, type + ".java").toPath(), "package com.evraria.module_main.databinding;\n\n"
          + "import com.evraria.module_main.R;\n\n"
          + "public final class " + type + " implements androidx.viewbinding.ViewBinding {\n"
          + "  private final android.view.View root;\n" + fields
          + "\n  private " + type + "(android.view.View root) {\n    this.root = root;\n" + finds + "  }\n\n"
          + "  @Override public android.view.View getRoot() { return root; }\n\n"
          + "  public static " + type + " inflate(android.view.LayoutInflater inflater) {\n"
          + "    return new " + type + "(inflater.inflate(R.layout." + name + ", null, false));\n  }\n}\n");
    }
  }

  /**
   * The first part is kept as written and each later part gets an upper-case first letter, so
   * "tv_tab_translate" becomes "tvTabTranslate".
   */
  private static String camel(String id) {
    StringBuilder result = new StringBuilder();
    for (String part : id.split("_")) {
      result.append(result.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
    }
    return result.toString();
  }
}

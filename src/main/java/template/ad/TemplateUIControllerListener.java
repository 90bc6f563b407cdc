package template.ad;

/**
 * What the H5 template's JavaScript bridge reports to (ControllerAdListener for a
 * TemplateUIController). The template's events themselves are not in the tree.
 */
public interface TemplateUIControllerListener {
}

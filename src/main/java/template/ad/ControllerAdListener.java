/*
 * Listener that ShowAdTask attaches to the template view; it holds the controller it was built
 * for.
 */
package template.ad;

public final class ControllerAdListener implements TemplateUIControllerListener {
    public final TemplateUIController controller;

    public ControllerAdListener(TemplateUIController controller) {
        this.controller = controller;
    }

}

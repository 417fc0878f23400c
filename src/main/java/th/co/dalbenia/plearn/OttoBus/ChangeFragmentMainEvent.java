/*
 * Carries two strings, a command naming the page it came from and a selected menu, both given to
 * the constructor and read back through getters.
 */
package th.co.dalbenia.plearn.OttoBus;

public class ChangeFragmentMainEvent {
    String commandFormPage = "";
    String menuSelect = "";

    public ChangeFragmentMainEvent(String commandFormPage, String menuSelect){
        this.commandFormPage = commandFormPage;
        this.menuSelect = menuSelect;
    }

    public String getCommandFormPage() {
        return commandFormPage;
    }

    public String getMenuSelect() {
        return menuSelect;
    }
}

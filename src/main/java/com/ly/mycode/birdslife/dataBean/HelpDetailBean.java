/*
 * Pairs one HelpDetail with a list of HelpAnswer entries through plain accessors; it has no logic
 * and does not implement Serializable.
 */
package com.ly.mycode.birdslife.dataBean;

import java.util.List;

public class HelpDetailBean {

    private HelpDetail help;
    private List<HelpAnswer> answers;

    public HelpDetail getHelp() {
        return help;
    }

    public void setHelp(HelpDetail help) {
        this.help = help;
    }

    public List<HelpAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<HelpAnswer> answers) {
        this.answers = answers;
    }



}

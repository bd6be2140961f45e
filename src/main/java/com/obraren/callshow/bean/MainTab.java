/*
 * One main tab from TabData: id and tabName, plus redirectDto, which is null when absent and must
 * be checked before reading refClassifyid.
 */
package com.obraren.callshow.bean;

public class MainTab {

    private int id;
    private String tabName;
    private RedirectDto redirectDto;

    public int getId() {
        return id;
    }

    public String getTabName() {
        return tabName;
    }

    public RedirectDto getRedirectDto() {
        return redirectDto;
    }

    public static class RedirectDto {
        private int refClassifyid;

        public int getRefClassifyid() {
            return refClassifyid;
        }
    }
}

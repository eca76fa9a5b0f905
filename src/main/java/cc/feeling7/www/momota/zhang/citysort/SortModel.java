package cc.feeling7.www.momota.zhang.citysort;

/**
 * A city name with the letter it is sorted under ("@" first, "#" last).
 */
public class SortModel {

    private String name;
    private String nameSort;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameSort() {
        return nameSort;
    }

    public void setNameSort(String nameSort) {
        this.nameSort = nameSort;
    }
}

package tw.com.zennozo.game.gopher1;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int battle=0x7f020000;
        public static final int bg=0x7f020001;
        public static final int fire_hole=0x7f020002;
        public static final int fire_hole_final=0x7f020003;
        public static final int hole=0x7f020004;
        public static final int hole_01=0x7f020005;
        public static final int hole_01_final=0x7f020006;
        public static final int hole_02=0x7f020007;
        public static final int hole_02_final=0x7f020008;
        public static final int hole_03=0x7f020009;
        public static final int hole_03_final=0x7f02000a;
        public static final int hole_04=0x7f02000b;
        public static final int hole_04_final=0x7f02000c;
        public static final int hole_05=0x7f02000d;
        public static final int hole_05_final=0x7f02000e;
        public static final int hole_final=0x7f02000f;
        public static final int ic_launcher=0x7f020010;
        public static final int icon_160_240_01=0x7f020011;
        public static final int icon_160_240_02=0x7f020012;
        public static final int icon_160_240_03=0x7f020013;
        public static final int icon_160_240_04=0x7f020014;
        public static final int icon_512_play=0x7f020015;
    }
    public static final class id {
        public static final int ItemImage=0x7f07002b;
        public static final int ItemMessage=0x7f070029;
        public static final int ItemScore=0x7f070028;
        public static final int ItemTime=0x7f07002a;
        public static final int battle1=0x7f070005;
        public static final int battle2=0x7f070006;
        public static final int battle3=0x7f070007;
        public static final int battle4=0x7f070008;
        public static final int emptyView=0x7f07002d;
        public static final int gopher1=0x7f07000f;
        public static final int gopher2=0x7f070010;
        public static final int gopher3=0x7f070011;
        public static final int gopher4=0x7f070017;
        public static final int gopher5=0x7f070018;
        public static final int gopher6=0x7f070019;
        public static final int gopher7=0x7f07001f;
        public static final int gopher8=0x7f070020;
        public static final int gopher9=0x7f070021;
        public static final int gopher_final=0x7f07000b;
        public static final int listView=0x7f07002c;
        public static final int mainLayout=0x7f070000;
        public static final int main_imagepage=0x7f070001;
        public static final int progressBar1=0x7f070013;
        public static final int progressBar2=0x7f070014;
        public static final int progressBar3=0x7f070015;
        public static final int progressBar4=0x7f07001b;
        public static final int progressBar5=0x7f07001c;
        public static final int progressBar6=0x7f07001d;
        public static final int progressBar7=0x7f070023;
        public static final int progressBar8=0x7f070024;
        public static final int progressBar9=0x7f070025;
        public static final int progressBar_final=0x7f07000c;
        public static final int scoreView=0x7f070026;
        public static final int tableLayout0=0x7f070002;
        public static final int tableLayout1=0x7f07000d;
        public static final int tableLayout_final=0x7f070009;
        public static final int tableRow0=0x7f070003;
        public static final int tableRow1=0x7f07000e;
        public static final int tableRow2=0x7f070016;
        public static final int tableRow3=0x7f07001e;
        public static final int tableRow4=0x7f070012;
        public static final int tableRow5=0x7f07001a;
        public static final int tableRow6=0x7f070022;
        public static final int tableRow_final=0x7f07000a;
        public static final int timeView=0x7f070004;
        public static final int webView1=0x7f070027;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int row=0x7f030001;
        public static final int score=0x7f030002;
    }
    public static final class raw {
        public static final int a_explosion=0x7f040000;
        public static final int a_fire=0x7f040001;
        public static final int a_thrusters=0x7f040002;
        public static final int a_warp=0x7f040003;
        public static final int gatlingun=0x7f040004;
        public static final int mk=0x7f040005;
        public static final int mnpain=0x7f040006;
        public static final int touch=0x7f040007;
        public static final int water=0x7f040008;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int score=0x7f050000;
    }
}

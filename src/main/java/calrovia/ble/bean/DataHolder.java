package calrovia.ble.bean;

/** 会话中创建的数据容器，不保存任何内容 */
public class DataHolder {
}
